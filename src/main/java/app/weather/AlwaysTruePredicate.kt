/*
 * Predicate over LifeStyleContent that accepts every item, whatever its contents.
 */
package app.weather

import com.samsung.android.weather.api.entity.content.LifeStyleContent

object AlwaysTruePredicate : (LifeStyleContent) -> Boolean {
    override fun invoke(it: LifeStyleContent) = true
}

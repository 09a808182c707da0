/*
 * Turns a weather's insight content into Insight entries. It drops expired items and any type
 * outside a fixed set, then numbers the items that remain by their position.
 */
package app.weather

import com.samsung.android.weather.api.entity.content.InsightContent
import com.samsung.android.weather.api.entity.weather.Insight
import com.samsung.android.weather.api.entity.weather.Weather
import org.json.JSONObject

object InsightMapper {
    fun toInsights(weather: Weather): ArrayList<Insight> {
        val insights = arrayListOf<InsightContent>()
        weather.insightContent
            .filter {
                // A missing or unparsable expiredTime becomes -1, and zero or negative times never
                // expire; an item with expiredTime 1000 is dropped once the clock passes 1000 ms.
                val expiredTime = runCatching {
                    val serialize = JSONObject(it.serializedJson)
                    serialize.getLong("expiredTime")
                }.getOrDefault(-1L)
                !(expiredTime > 0L && System.currentTimeMillis() > expiredTime)
            }
            .filter {
                // insight types that are exposed
                when (it.insightType) {
                    1, 2, 3, 4, 5, 7, 8, 9, 11, 12, 13, 16, 17, 18, 20 -> true

                    else -> false
                }
            }
            .forEach { insights.add(it) }

        // The index is counted after both filters, so positions run 0, 1, 2 with no gaps.
        return insights.mapIndexed { index, insight ->
            Insight(insight.insightType, insight.card.title, index, insight.card.defaultContent, insight.card.url)
        } as ArrayList<Insight>
    }
}

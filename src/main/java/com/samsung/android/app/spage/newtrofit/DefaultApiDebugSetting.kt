/*
 * Process-wide ApiCacheConfig whose API cache flag starts off and can be toggled.
 */
package com.samsung.android.app.spage.newtrofit

import androidx.annotation.Keep

@Keep
object DefaultApiDebugSetting : ApiCacheConfig {
    override var enableApiCache: Boolean = false
}

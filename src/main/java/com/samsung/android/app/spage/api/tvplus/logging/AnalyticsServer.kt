package com.samsung.android.app.spage.api.tvplus.logging

import androidx.annotation.Keep
import g.c.a.Entity
import g.c.a.Field

/**
 * Every property has a default, so Kotlin also generates a no-arg constructor. Token may be absent
 * and then stays empty.
 */
@Entity
@Keep
data class AnalyticsServer(
    @Field(name = "Type") var type: String = "",
    @Field(name = "URL") var url: String = "",
    @Field(name = "Token", required = false) var token: String = "",
)

package com.samsung.android.app.spage.api.tvplus.logging

import androidx.annotation.Keep
import g.c.a.Entity
import g.c.a.Named
import g.c.a.Value

/**
 * Both properties default to empty, which also gives a no-arg constructor.
 */
@Entity
@Keep
data class EventList(
    @Named(name = "AppID") var appId: String = "",
    @Value var value: String = "",
)

/*
 * Holds a named entry with content type and source id; id defaults to zero, thumbnail and number
 * to empty strings.
 */
package com.samsung.android.app.spage.player

import androidx.annotation.Keep

/**
 * Kept intact through code shrinking.
 */
@Keep
data class VideoGroup(var id: Long = 0,
                      var contentType: Long,
                      var sourceId: String,
                      var name: String,
                      var thumbnail: String = "",
                      var number: String = "")

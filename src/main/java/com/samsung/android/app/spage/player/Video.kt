/*
 * Holds one video's metadata, stream and thumbnail addresses and playback progress; id, position,
 * lastPlayedTime, genres, startTimeMs and endTimeMs default to zero or empty, so only the others
 * must be passed.
 */
package com.samsung.android.app.spage.player

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being stripped or renamed by code shrinking.
 */
@Keep
data class Video(var id: Long = 0,
                 var contentType: Long,
                 var sourceId: String,
                 var title: String,
                 var duration: Long,
                 var streamUrl: String,
                 var thumbnailUrl: String,
                 var groupId: String,
                 var position: Long = 0,
                 var lastPlayedTime: Long = 0,
                 var genres: String = "",
                 var startTimeMs: Long = 0,
                 var endTimeMs: Long = 0,
                 var programDesc: String,
                 var rating: String)

package com.samsung.android.app.spage.ui.common.playback

import com.samsung.android.app.spage.content.model.MediaSourceType

/** Hands out the playback confirmer of a content source. */
object PlaybackConfirmerFactory {
    fun create(type: MediaSourceType): PlaybackConfirmer = PlaybackConfirmer(type)
}

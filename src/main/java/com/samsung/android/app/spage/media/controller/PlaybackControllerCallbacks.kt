package com.samsung.android.app.spage.media.controller

/** A controller of a tab's media playback, asked whether it is playing. */
interface PlaybackControllerCallbacks {
    fun isPlaying(): Boolean
}

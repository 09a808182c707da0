package com.samsung.android.app.spage.ui.playlist

import com.samsung.android.app.spage.models.podcast.episode.Episode

/** Finds episodes in the podcast play list. */
class PlaylistManager private constructor() {

    /** The place of [episode] in [playList], matched by its uuid; -1 when it isn't there. */
    fun findIndex(episode: Episode, playList: List<Episode>): Int = playList.indexOfFirst { it.uuid == episode.uuid }

    companion object {
        @Volatile
        private var instance: PlaylistManager? = null

        @JvmStatic
        fun getInstance(): PlaylistManager =
            instance ?: synchronized(this) {
                instance ?: PlaylistManager().also { instance = it }
            }
    }
}

package com.samsung.android.app.spage.player.engine

import com.samsung.android.app.spage.models.podcast.episode.Episode

/** What the podcast player tells its listeners: playing started or stopped, and the episode changed. */
interface PlayerEventCallback {
    fun onPlayingStateChanged(isPlaying: Boolean)

    /** [last] is true when the episode is the last of the player's queue. */
    fun onPlayingItemChanged(episode: Episode, last: Boolean)
}

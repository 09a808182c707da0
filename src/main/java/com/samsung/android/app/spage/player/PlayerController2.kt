package com.samsung.android.app.spage.player

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

/**
 * The TV player: one ExoPlayer for the TV tab and its picture-in-picture window, driven by the
 * player's lifecycle ([PlayerLifecycleOwner]): it pauses when that lifecycle stops (the app and
 * the picture-in-picture window both gone, or the screen off) and plays on when it starts again,
 * if it was playing.
 */
internal class PlayerController2(context: Context) {
    val playerLifecycleOwner = PlayerLifecycleOwner()

    val player: Player = ExoPlayer.Builder(context.applicationContext).build()

    private var playingWhenStopped = false

    init {
        playerLifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    if (playingWhenStopped) player.play()
                    playingWhenStopped = false
                }

                override fun onStop(owner: LifecycleOwner) {
                    playingWhenStopped = player.playWhenReady
                    player.pause()
                }
            },
        )
    }
}

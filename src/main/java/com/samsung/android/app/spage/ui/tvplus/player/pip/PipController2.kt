package com.samsung.android.app.spage.ui.tvplus.player.pip

import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ui.PlayerView
import com.samsung.android.app.spage.ui.tvplus.viewmodel.TvPlusViewModel

/**
 * The TV player's picture-in-picture window: a small window over other apps (the overlay
 * permission) that shows the view model's player, in the 16:9 frame of a TV picture, half the
 * screen's width, in the bottom corner. It closes when the owner's lifecycle ends, on [exit] and
 * on [release]; a new configuration (rotation) sizes it again.
 */
class PipController2(
    private val context: Context,
    private val viewModel: TvPlusViewModel,
    lifecycleOwner: LifecycleOwner,
) {
    private val windowManager = context.getSystemService(WindowManager::class.java)

    private var shown = false

    val playerView: PlayerView =
        PlayerView(context).apply {
            useController = false
            player = viewModel.player
        }

    private val layoutParams =
        WindowManager.LayoutParams(
            0,
            0,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                WindowManager.LayoutParams.TYPE_PHONE
            },
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            PixelFormat.TRANSLUCENT,
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.END
        }

    init {
        sizeWindow(context.resources.configuration)
        windowManager.addView(playerView, layoutParams)
        shown = true
        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    release()
                }
            },
        )
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        sizeWindow(newConfig)
        if (shown) windowManager.updateViewLayout(playerView, layoutParams)
    }

    /** Closes the window; the player goes on in the TV tab. */
    fun exit() {
        if (shown) {
            windowManager.removeView(playerView)
            shown = false
        }
    }

    /** Closes the window and lets go of the player. */
    fun release() {
        exit()
        playerView.player = null
    }

    private fun sizeWindow(configuration: Configuration) {
        val density = context.resources.displayMetrics.density
        val width = (configuration.screenWidthDp * density / 2).toInt()
        layoutParams.width = width
        layoutParams.height = width * 9 / 16
    }
}

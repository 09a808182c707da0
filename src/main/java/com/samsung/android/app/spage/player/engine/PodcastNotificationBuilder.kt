package com.samsung.android.app.spage.player.engine

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.ui.podcast.player.PodcastPlayService
import com.google.android.exoplayer2.ui.R as ExoR

/**
 * The podcast player's ongoing notification, in the media style of its session: the episode's
 * artwork, rewind, play or pause, and fast-forward, and a close button; a tap opens the podcast
 * tab. Each button is a start command of [PodcastPlayService].
 */
class PodcastNotificationBuilder(private val context: Context) {

    /** Opens the podcast tab (the service's ACTION_ACTIVITY). */
    fun getSessionActivity(): PendingIntent = serviceIntent(PodcastPlayService.ACTION_ACTIVITY)

    fun build(
        sessionToken: MediaSessionCompat.Token,
        duration: Long,
        artwork: Bitmap?,
        playbackState: Int,
    ): Notification {
        createChannel()
        val playing = playbackState == PlaybackStateCompat.STATE_PLAYING || playbackState == PlaybackStateCompat.STATE_BUFFERING
        val controller = android.support.v4.media.session.MediaControllerCompat(context, sessionToken)
        val description = controller.metadata?.description

        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(description?.title)
            .setContentText(description?.subtitle)
            .setLargeIcon(artwork)
            .setContentIntent(getSessionActivity())
            .setDeleteIntent(serviceIntent(PodcastPlayService.ACTION_STOP))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setOngoing(playing)
            // A known length is shown beside the app name.
            .setShowWhen(false)
            .setSubText(if (duration > 0) formatDuration(duration) else null)
            .addAction(ExoR.drawable.exo_notification_rewind, context.getString(R.string.podcast_notification_rewind), serviceIntent(PodcastPlayService.ACTION_REWIND))
            .addAction(
                if (playing) ExoR.drawable.exo_notification_pause else ExoR.drawable.exo_notification_play,
                context.getString(if (playing) R.string.podcast_notification_pause else R.string.podcast_notification_play),
                serviceIntent(PodcastPlayService.ACTION_TOGGLE),
            )
            .addAction(ExoR.drawable.exo_notification_fastforward, context.getString(R.string.podcast_notification_forward), serviceIntent(PodcastPlayService.ACTION_FORWARD))
            .addAction(ExoR.drawable.exo_notification_stop, context.getString(R.string.podcast_notification_close), serviceIntent(PodcastPlayService.ACTION_CLOSE))
            .setStyle(
                MediaStyle()
                    .setMediaSession(sessionToken)
                    .setShowActionsInCompactView(0, 1, 2)
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(serviceIntent(PodcastPlayService.ACTION_STOP)),
            )
            .build()
    }

    private fun formatDuration(durationMs: Long): String {
        val seconds = durationMs / 1000
        return if (seconds >= 3600) {
            String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        } else {
            String.format("%d:%02d", seconds / 60, seconds % 60)
        }
    }

    private fun serviceIntent(action: String): PendingIntent =
        PendingIntent.getService(
            context,
            action.hashCode(),
            Intent(context, PodcastPlayService::class.java).setAction(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    private fun createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.podcast_notification_channel), NotificationManager.IMPORTANCE_LOW),
            )
        }
    }

    companion object {
        const val CHANNEL_ID = "podcast_playback"
    }
}

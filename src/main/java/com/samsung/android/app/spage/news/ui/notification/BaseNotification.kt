/*
 * Shared base for notification builders: it creates channels when they are missing, builds
 * broadcast intents for closing a notification, loads images as bitmaps through Coil, and receives
 * post and cancel events. Every constructed subclass instance registers itself with
 * NotificationHub, so the hub's notify calls reach it from then on. Post and cancel events reach
 * the logging hooks only when isLoggable returns true for the id, and the default returns false
 * for every id. Image loading runs on the IO dispatcher, and any failure comes back as null.
 */
package com.samsung.android.app.spage.news.ui.notification

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.transformations
import coil3.toBitmap
import coil3.transform.RoundedCornersTransformation
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.context.getNotificationManager
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

abstract class BaseNotification : NotificationCallback {
    private val logger by lazy {
        DebugLog().also {
            it.tag = "NotiBuilder"
            it.prefix = "Noti >"
        }
    }
    private val appContext by lazy { AppContextHolder.appContext }

    val context get() = appContext
    abstract val channelId: String
    open val spageId = SamsungNewsAppInfo.indicatorRes
    /**
     * Evaluated during construction, so AppContextHolder must already hold the app context before
     * any subclass is instantiated.
     */
    open val iconColor = ContextCompat.getColor(context, ColorRes.notification_panel_icon_color)

    init {
        // Each construction adds another callback, so two instances of one subclass both receive
        // every hub event.
        NotificationHub.addCallback(this)
    }

    /**
     * Here "disabled" only means the channel does not exist. A channel the user switched off but
     * that still exists returns false.
     */
    fun isChannelDisabled(channel: String) = !channelExists(channel)

    fun channelExists(channelId: String?) =
        context.getNotificationManager().getNotificationChannel(channelId) != null

    fun getChannelBuilder(channel: String, settingDispName: String, importance: Int): NotificationCompat.Builder {
        // The name and importance are used only when the channel is created, so for an existing
        // channel they are ignored.
        if (isChannelDisabled(channel)) createChannel(channel, settingDispName, importance)
        return NotificationCompat.Builder(context, channel)
    }

    fun createChannel(channel: String, settingDispName: String, importance: Int) {
        logger.i { "createChannel = $channel" }
        NotificationChannel(
            channel,
            settingDispName,
            importance
        ).apply {
            // Every channel created here has badges turned off.
            setShowBadge(false)
            context.getNotificationManager().createNotificationChannel(this)
        }
    }

    /**
     * The notification id is the request code. For the same id Android returns the matching
     * existing PendingIntent whatever its extras, so a new msg takes effect only with an update
     * flag.
     */
    fun createCloseIntent(context: Context, id: Int, msg: String = "", flag: Int = PendingIntent.FLAG_IMMUTABLE): PendingIntent {
        val intent = Intent(context, NotiReceiver::class.java).apply {
            action = "com.samsung.android.app.spage.ACTION_CLOSE_TO_SWIPE"
            putExtra("noti_id", id)
            putExtra("noti_msg", msg)
        }

        return PendingIntent.getBroadcast(context, id, intent, flag)
    }

    open suspend fun fetchBitmap(imgPath: String?, width: Int, height: Int, cornerRadius: Int): Bitmap? {
        // The async on IO is awaited at once, so the caller suspends until the load ends.
        // Exceptions leave coroutineScope and reach getImageBitmap's catch.
        return coroutineScope {
            val deferred = async(Dispatchers.IO) {
                val imageRequest = ImageRequest.Builder(context)
                    .data(imgPath)
                    .apply {
                        // Corners are rounded only when the radius is positive. A fixed size
                        // applies only when both sides are positive, so width 0 with height 100
                        // keeps Coil's own sizing.
                        if (cornerRadius > 0) transformations(RoundedCornersTransformation(cornerRadius.toFloat()))
                        if (width > 0 && height > 0) size(width, height)
                    }
                    .build()

                val bitmap = imageRequest.let {
                    // A result with no image gives a null bitmap instead of an exception.
                    SingletonImageLoader.get(context).execute(it).image?.toBitmap()
                }

                bitmap
            }
            deferred.await()
        }
    }

    open suspend fun getImageBitmap(path: String?, width: Int = 0, height: Int = 0, cornerRadius: Int = 0): Bitmap? {
        // A null or empty path returns null without starting a request.
        if (path.isNullOrEmpty()) return null
        try {
            return fetchBitmap(path, width, height, cornerRadius)
        } catch (e: Exception) {
            logger.i { "fetchUriAsBitmap catch ${e.message}, path=$path" }
        }
        return null
    }

    open fun onLogWithExtras(id: Int, msg: String, postedExtras: Bundle?) {}
    open fun isLoggable(id: Int): Boolean = false
    open fun onLog(id: Int, msg: String) {}
    /**
     * Reached through NotificationHub.notifyLogWithExtras, while cancelNotification is reached
     * through notifyLog.
     */
    override fun postNotification(id: Int, msg: String, postedExtras: Bundle?) {
        if (isLoggable(id)) {
            onLogWithExtras(id, msg, postedExtras)
        }
    }

    override fun cancelNotification(id: Int, msg: String) {
        if (isLoggable(id)) {
            onLog(id, msg)
        }
    }
}

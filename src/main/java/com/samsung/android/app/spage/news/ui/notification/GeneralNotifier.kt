/*
 * Builds and posts general push notifications from SmpContents. showNotification checks the text
 * and builds a view PendingIntent for the link. A coroutine on the injected dispatcher then
 * downloads the optional display and banner images and picks a template from the bitmaps that
 * loaded. It then posts either a standard big-text or big-picture notification, or a custom-view
 * banner notification. Every post uses createBuilder on the high-importance channelId and shares
 * one notificationId. ensureChannel and registerChannel keep that channel created and known to
 * SmpSdkWrapper.
 */
package com.samsung.android.app.spage.news.ui.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.bitmap.toLargeIcon
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.context.getNotificationManager
import com.samsung.android.app.spage.news.common.smp.SmpSdkWrapper
import com.samsung.android.app.spage.news.ui.notification.CommonPushManager.SmpContents
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GeneralNotifier(coroutineDispatcher: CoroutineDispatcher) : BaseNotification(), CoroutineScope {
    private val scope = CoroutineScope(coroutineDispatcher)
    private val dispatcher = coroutineDispatcher
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    private val logger: DebugLog by lazy { createLogger() }
    /**
     * Set once in init to 1000 + 1 = 1001 and never changed afterwards. Each post and its
     * PendingIntent request code use it, so a new notification replaces the one shown before.
     */
    private var notificationId: Int

    init {
        notificationId = getInitialNotificationId() + 1
    }

    companion object {
        @Volatile private var instance: GeneralNotifier? = null

        /**
         * The dispatcher argument counts only on the first call; later calls return the existing
         * instance whatever they pass.
         */
        fun getInstance(dispatcher: CoroutineDispatcher = Dispatchers.IO): GeneralNotifier =
            instance ?: synchronized(this) {
                instance ?: GeneralNotifier(dispatcher).also { instance = it }
            }

        private fun createLogger(): DebugLog {
            var logger = DebugLog()
            logger.tag = "GeneralNotification"
            logger.prefix = "Noti >"
            return logger
        }
    }

    override val channelId: String
        get() = "com.samsung.android.app.spage.common.GENERAL"

    fun getInitialNotificationId(): Int = 1000

    fun getChannelName(): String = context.getString(R.string.general_notifications)

    fun showNotification(contents: SmpContents): Boolean {
        // Rejects only when both title and text are blank; either one alone is enough to post.
        if (contents.title.isBlank() && contents.text.isBlank()) {
            Log.e(logger.tag, logger.prefix + LogUtils2.indent("buildNotification / invalid title and body", 0))
            return false
        } else {
            Log.d(logger.tag, logger.prefix + LogUtils2.indent("buildNotification / contents=$contents", 0))
        }

        // Define action to open the message on device
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(contents.link)
        // Created synchronously with FLAG_IMMUTABLE, with notificationId as the request code, and
        // captured by the coroutine below.
        val pendingIntent: PendingIntent? = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)

        // Downloads and posting run asynchronously, so the true returned below means only that the
        // content passed the check, not that a notification appeared.
        launch(dispatcher) {
            val imgDispBitmap = loadIconImage(contents.displayImage)
            val imgBannerBitmap = loadBannerImage(contents.banner)
            // Example: the banner loaded but the display image did not, giving 3. That still takes
            // the banner layout, just without the main image.
            val template = chooseTemplate(imgDispBitmap, imgBannerBitmap)
            when (template) {
                0, 1 -> postBigTextNotification(contents, pendingIntent, imgDispBitmap)

                2, 3 -> postBannerNotification(contents, pendingIntent, imgDispBitmap, imgBannerBitmap)

                else -> Log.e(logger.tag, logger.prefix + LogUtils2.indent("not supported template", 0))
            }
        }
        return true
    }

    fun createBuilder(): NotificationCompat.Builder =
        getChannelBuilder(channelId, getChannelName(), NotificationManager.IMPORTANCE_HIGH)

    /**
     * Returns true only when the channel was disabled and has now been recreated and registered;
     * false means nothing was changed.
     */
    fun ensureChannel(): Boolean {
        if (isChannelDisabled(channelId)) {
            createChannel(channelId, getChannelName(), NotificationManager.IMPORTANCE_HIGH)
            registerChannel()
            return true
        }
        return false
    }

    fun registerChannel() {
        SmpSdkWrapper.setNotifChannel(
            AppContextHolder.appContext,
            SmpSdkWrapper.buildChannelInfo(channelId, channelId),
        )
    }

    private suspend fun loadIconImage(url: String?): Bitmap? {
        // A blank URL skips the download. Otherwise getImageBitmap fetches the image at the
        // configured width and main height, with the main corner radius.
        if (url?.isBlank() == true) return null

        val width = context.resources.getInteger(R.integer.fcm_notification_image_w)
        val height = context.resources.getInteger(R.integer.fcm_notification_main_h)
        val corner = context.resources.getInteger(R.integer.fcm_notification_main_radius)
        return getImageBitmap(url, width, height, corner)
    }

    private suspend fun loadBannerImage(url: String?): Bitmap? {
        // Same as loadIconImage but uses the banner height and passes no corner radius.
        if (url?.isBlank() == true) return null

        val width = context.resources.getInteger(R.integer.fcm_notification_image_w)
        val height = context.resources.getInteger(R.integer.fcm_notification_banner_h)
        return getImageBitmap(url, width, height)
    }

    /**
     * Decides from the loaded bitmaps rather than the URLs. For example, a display bitmap with no
     * banner bitmap gives 1, which is posted as a big-picture notification.
     */
    fun chooseTemplate(
        imgDispBitmap: Bitmap?,
        imgBannerBitmap: Bitmap?,
    ): Int {
        // 0: big text, 1: image only, 2: banner with image, 3: banner with big text
        val template =
            if (imgBannerBitmap == null) {
                if (imgDispBitmap == null) 0 else 1
            } else {
                if (imgDispBitmap == null) 3 else 2
            }
        Log.i(logger.tag, logger.prefix + LogUtils2.indent("getTemplate / template=$template", 0))
        return template
    }

    private fun postBannerNotification(
        contents: SmpContents,
        pendingIntent: PendingIntent?,
        dispImage: Bitmap?,
        bannerImage: Bitmap?,
    ) {
        // The collapsed view shows only the banner image. The expanded view shows the main image
        // when present, plus the title and text.
        val layoutBanner = RemoteViews(context.packageName, R.layout.fcm_notification_banner)
        layoutBanner.setImageViewBitmap(R.id.banner_image, bannerImage)
        val layoutMain: RemoteViews =
            RemoteViews(
                context.packageName,
                R.layout.fcm_notification_main,
            ).apply {
                dispImage?.let { setImageViewBitmap(R.id.main_image, it) }
                setTextViewText(R.id.main_title, contents.title)
                setTextViewText(R.id.main_text, contents.text)
            }

        val builder =
            createBuilder().apply {
                setAutoCancel(true)
                pendingIntent?.let { setContentIntent(it) }
                // -1 is DEFAULT_ALL, so default sound, vibration and lights all apply.
                setDefaults(-1)
                // Always set here, whereas postBigTextNotification sets the delete intent only
                // when a content PendingIntent exists.
                setDeleteIntent(createCloseIntent(context, notificationId))
                setSmallIcon(spageId)
                setColor(iconColor)
                setWhen(System.currentTimeMillis())
                // DecoratedCustomViewStyle keeps the system header and actions around the two
                // custom RemoteViews.
                setStyle(NotificationCompat.DecoratedCustomViewStyle())
                setCustomContentView(layoutBanner)
                setCustomBigContentView(layoutMain)
            }
        context.getNotificationManager().notify(notificationId, builder.build())
    }

    fun postBigTextNotification(
        contents: SmpContents,
        pendingIntent: PendingIntent?,
        dispImage: Bitmap?,
    ) {
        // In the collapsed state, the display image also serves as the large icon, through
        // toLargeIcon.
        val bigIconBitmap =
            dispImage?.let {
                it.toLargeIcon()
            }

        val notiStyle: NotificationCompat.Style =
            if (dispImage != null) {
                // bigLargeIcon(null) hides the large icon while expanded, leaving only the big
                // picture.
                NotificationCompat.BigPictureStyle().bigPicture(dispImage).bigLargeIcon(null as Bitmap?)
            } else {
                NotificationCompat.BigTextStyle()
            }

        val builder =
            createBuilder().apply {
                setAutoCancel(true)
                pendingIntent?.let { setContentIntent(it) }
                setContentTitle(contents.title)
                setContentText(contents.text)
                setDefaults(-1)
                pendingIntent?.let { setDeleteIntent(createCloseIntent(context, notificationId)) }
                setSmallIcon(spageId)
                setColor(iconColor)
                setWhen(System.currentTimeMillis())
                setLargeIcon(bigIconBitmap)
                setStyle(notiStyle)
            }
        context.getNotificationManager().notify(notificationId, builder.build())
    }
}

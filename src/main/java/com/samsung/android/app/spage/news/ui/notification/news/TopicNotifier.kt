/*
 * Base class for one news topic's notifications, each instance bound to a TopicType and its id
 * block from NotificationIdHelper. launchPostNotification starts a coroutine in a main-dispatcher
 * scope, and onPostNotification then moves notificationId to the next id in the block. It builds a
 * view intent that carries the article payload and tracking extras, loads the image, applies any
 * display timeout and posts the notification. After that it re-posts a group summary under
 * summaryId. notificationId is shared mutable state: each post advances it, and the summary's
 * PendingIntent uses it as its request code. Subclasses tune the channel, link, priority, large
 * icon and text through the open members.
 */
package com.samsung.android.app.spage.news.ui.notification.news

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.samsung.android.app.spage.common.ktx.bitmap.toLargeIcon
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.context.getNotificationManager
import com.samsung.android.app.spage.news.common.data.NewsDetailPayload
import com.samsung.android.app.spage.news.common.data.putInIntent
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeepLinks
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionStringUseCase
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification
import com.samsung.android.app.spage.news.domain.push.entity.NewsDisplayCondition
import com.samsung.android.app.spage.news.ui.notification.BaseNotification
import com.samsung.android.app.spage.news.ui.notification.news.logger.NotificationLogger
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class TopicNotifier(
    val topicType: TopicType,
    val titleResId: Int,
) : BaseNotification(), CoroutineScope, KoinComponent {
    /**
     * coroutineContext delegates to this scope, so every launch in this class runs on the main
     * dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val logger by lazy {
        DebugLog().apply {
            tag = "${topicType}NotiBuilder"
        }
    }
    /**
     * The lazy is forced at construction by the init block, and maxId's initializer forces it too,
     * so the range is fixed from the start.
     */
    private val idRange: NotificationIds by lazy { with(NotificationIdHelper) { topicType.getIdRange() } }
    open var contentTextResId: Int = titleResId
    /**
     * Holds the last id used for a post. It starts at firstId, so the first post gets firstId + 1
     * (1202 for a base of 1200).
     */
    var notificationId: Int = 0
        private set
    /**
     * nextId wraps back to this value, so a subclass override changes where the cycle restarts.
     * maxId is not open.
     */
    open val minId: Int by lazy { idRange.firstId }
    private val maxId =
        idRange.lastId
    /**
     * This is the block's base id, which lies outside the minId..maxId post range, so a summary
     * never replaces a single post.
     */
    val summaryId: Int =
        idRange.groupId
    /**
     * Start of the summary's deep link. Only this exact link gets the topic-type parameter in
     * createSummaryNotification.
     */
    override val channelId = DeepLinks.notiCenterLink

    /** The link a notification opens, before its history id is added; quick polls open their own. */
    open val deepLinkBase: String = DeepLinks.notificationsLink
    /**
     * Passed as the importance argument to getChannelBuilder in createBaseBuilder.
     */
    open val priorityLevel = 4
    open val showLargeIcon = true

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val editionUseCase: EditionStringUseCase by inject()

    /**
     * Every field above has its initializer run by this point, so idRange is usable here.
     */
    init {
        notificationId = idRange.firstId
    }

    /**
     * Builder preset with this topic's channel, title and priority.
     *
     * @return Builder instance
     */
    open fun createBaseBuilder(): NotificationCompat.Builder =
        getChannelBuilder(
            channel = getTopicName(),
            settingDispName = getTitleText(),
            importance = priorityLevel,
        )

    /**
     * Group summary notification for this topic.
     */
    open fun createSummaryNotification(
        condition: NewsDisplayCondition?,
        notification: NewsNotification,
        singleNotificationIntent: Intent,
    ): Notification {
        val groupKey = getGroupKey()

        Log.d(
            logger.tag,
            logger.prefix +
                LogUtils2.indent(
                    "createNotificationSummary - type: ${notification.topicType}, groupKey: $groupKey",
                    0,
                ),
        )

        // The URI is channelId plus a referrer parameter. A subclass whose channelId differs from
        // notiCenterLink gets no topic-type parameter.
        val summaryIntent =
            Intent().apply {
                setPackage(context.packageName)
                data =
                    Uri.parse(
                        "$channelId&${DeepLinkParam2.Referrer}=${DeeplinkSource.NewsNotification.value}" +
                            if (channelId == DeepLinks.notiCenterLink) {
                                "&${DeepLinkParam.NotiCenterTopicType}=${notification.topicType?.value}"
                            } else {
                                ""
                            },
                    )
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        // The request code is the id of the post that triggered this summary. On newer SDKs the
        // intent is the same as that post's, so the summary resolves to the same PendingIntent and
        // opens the same article.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                notificationId,
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    summaryIntent
                } else {
                    singleNotificationIntent
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val builder =
            createBaseBuilder()
                .setAutoCancel(true)
                .setSmallIcon(
                    spageId,
                ).setColor(iconColor)
                .setOnlyAlertOnce(true)
                .setGroup(getGroupKey())
                .setContentIntent(pendingIntent)
                .setGroupSummary(true)

        // Uses the same condition as the single post, so both get the same timeout.
        applyTimeout(builder, condition)

        return builder.build()
    }

    /**
     * The channel id is used for the channel lookup in isNotificationEnabled and, by default, as
     * the group key.
     */
    open fun getTopicName(): String = topicType.notificationChannelId

    protected fun buildHistoryUri(historyId: String?) = "$deepLinkBase&${DeepLinkParam2.NotificationHistoryId}=$historyId"

    /**
     * Group key shared by this topic's notifications.
     */
    open fun getGroupKey(): String = getTopicName()

    open fun getTitleText(): String = context.getString(titleResId)

    /**
     * Next id in this topic's range, wrapping back to the first id after the last one.
     */
    open fun nextId(): Int =
        if (notificationId + 1 > maxId) {
            minId
        } else {
            notificationId + 1
        }

    open fun buildValue(
        bitmap: Bitmap?,
        title: String,
    ): NotificationCompat.Style =
        if (bitmap == null) {
            // Text only when there is no image
            NotificationCompat
                .BigTextStyle()
                .bigText(title)
        } else {
            // The picture fills the expanded view. Passing null clears the large icon there, and
            // the cast picks the Bitmap overload.
            NotificationCompat
                .BigPictureStyle()
                .bigPicture(bitmap)
                .bigLargeIcon(null as Bitmap?)
        }

    /**
     * Checks the app-wide importance first and then this topic's channel. Either one being off
     * returns false.
     */
    fun isNotificationEnabled(): Boolean {
        context.getNotificationManager().run {
            if (importance == android.app.NotificationManager.IMPORTANCE_NONE) {
                Log.e(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("app notification off state", 0),
                )
                return false
            } else if (getNotificationChannel(getTopicName()).importance ==
                android.app.NotificationManager.IMPORTANCE_NONE
            ) {
                Log.e(
                    logger.tag,
                    logger.prefix + LogUtils2.indent("${getTopicName()} off state", 0),
                )
                return false
            }
        }
        return true
    }

    /**
     * Returns at once. The post happens later in the main scope, so callers get no result or error
     * back.
     */
    open fun launchPostNotification(
        notificationData: NewsNotification,
        condition: NewsDisplayCondition?,
    ) {
        launch {
            onPostNotification(notificationData, condition)
        }
    }

    /**
     * Async
     */
    private suspend fun onPostNotification(
        notification: NewsNotification,
        condition: NewsDisplayCondition?,
    ) {
        // Nothing is posted and the id does not advance when there is no title.
        if (notification.title == null) return
        notificationId = nextId()
        // postId keeps this post's id for notify and the delete intent. notificationId itself is
        // shared and moved by any later post on this notifier.
        val postId = notificationId

        val webDetailIntent =
            Intent(
                Intent.ACTION_VIEW,
            ).apply {
                // The data URI carries the history id, so posts with different history ids give
                // intents that do not match each other.
                data = Uri.parse(buildHistoryUri(notification.historyId))
                // A missing url, news id, publisher id or publisher name is sent as an empty
                // string, not as null.
                putInIntent(
                    NewsDetailPayload(
                        notification.url ?: "",
                        notification.newsId ?: "",
                        notification.publisherId ?: "",
                        notification.publisherName ?: "",
                        notification.publisherLogo,
                        notification.colorCode,
                        null,
                        notification.title,
                        null,
                        notification.smallImageUrl,
                        notification.publishedTime,
                        notification.edition,
                        null,
                        notification.categoryId,
                    ),
                )

                putExtra("loopback", notification.urecaIds.loopBack)
                putExtra("history_id", notification.historyId)
                putExtra("topic_type", notification.topicType?.value ?: "")
                putExtra("push_segment", notification.pushSegment)
                putExtra("push_callback_click", notification.callback?.clicked)
            }

        // Each id in the block gives its own request code. A pending intent is reused only when
        // the ids wrap and the same intent comes round again.
        val notiPendingIntent =
            PendingIntent.getActivity(
                context,
                notificationId,
                webDetailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val imageUrl = notification.smallImageUrl
        // The raw bitmap is used for the big picture style, and its converted form is used for the
        // collapsed large icon.
        val largeIcon = getImageBitmap(imageUrl)
        val imageBitmap = largeIcon?.toLargeIcon()

        val builder =
            createBaseBuilder()
                .setAutoCancel(true)
                .setContentIntent(notiPendingIntent)
                .setContentTitle(notification.title)
                .setContentText(editionUseCase.getString2(contentTextResId))
                .setDefaults(-0x1)
                .setSmallIcon(spageId)
                .setWhen(System.currentTimeMillis())
                .setColor(iconColor)
                .setGroup(getGroupKey())
                .apply {
                    // When a subclass turns this off, the collapsed view has no large icon, but
                    // the expanded picture is still shown.
                    if (showLargeIcon) {
                        setLargeIcon(imageBitmap)
                    }
                }.apply {
                    notification.title?.let { title ->
                        setStyle(buildValue(largeIcon, title))
                    }
                }.apply {
                    // A dismissal PendingIntent is added only when there is a history id, and it
                    // is keyed by this post's id.
                    notification.historyId?.let { historyId ->
                        setDeleteIntent(createCloseIntent(context, postId, historyId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                    }
                }
        applyTimeout(builder, condition)

        // Only the display log depends on this check. notify below is called whether or not
        // notifications are enabled.
        if (isNotificationEnabled()) NotificationLogger.onNotificationDisplayed(topicType.name, notification)
        Log.i(
            logger.tag,
            logger.prefix +
                LogUtils2.indent(
                    "notify : $notificationId/$summaryId ${notification.historyId}",
                    0,
                ),
        )
        context.getNotificationManager().notify(postId, builder.build())
        // The summary is re-posted after every single post, using this post's condition and
        // intent.
        if (summaryId != -1) {
            context.getNotificationManager().notify(
                summaryId,
                createSummaryNotification(condition, notification, webDetailIntent),
            )
        }
    }

    protected fun applyTimeout(
        builder: NotificationCompat.Builder,
        condition: NewsDisplayCondition?,
    ) {
        // A null condition, a null duration or a duration of 0 leaves the notification without a
        // timeout.
        condition?.run {
            duration?.run {
                if (this != 0L) {
                    Log.i(
                        logger.tag,
                        logger.prefix + LogUtils2.indent("set timeout : ${TimeUnit.MILLISECONDS.toHours(this@run)}h", 0),
                    )
                    builder.setTimeoutAfter(this@run)
                }
            }
        }
    }

    override fun onLog(id: Int, msg: String) {
        // no-op
    }

    /**
     * The id is a notification id, so this is true only within this topic's minId..maxId.
     */
    override fun isLoggable(id: Int): Boolean = (minId..maxId).contains(id)

    override fun onLogWithExtras(id: Int, msg: String, postedExtras: Bundle?) {
        // Logs a click under this topic's name with whatever extras are passed in. The id is not
        // used here.
        NotificationLogger.onNotificationClicked(topicType.name, postedExtras)
    }
}

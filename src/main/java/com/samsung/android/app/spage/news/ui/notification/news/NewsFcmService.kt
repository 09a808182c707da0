/*
 * Receives news push messages from Firebase Cloud Messaging. It reads the historyId, content,
 * target, displayCondition and callback entries of the data map and forwards them to the injected
 * PushNotifier. Each parser wraps its work in runCatching, so a malformed entry becomes null
 * instead of throwing out of onMessageReceived. Content and target are required; without either,
 * the message is only logged.
 */
package com.samsung.android.app.spage.news.ui.notification.news

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.gson.DefaultOnNullDeserializer
import com.samsung.android.app.spage.news.common.smp.PushMessageHandler
import com.samsung.android.app.spage.news.domain.common.entity.EventCallBack
import com.samsung.android.app.spage.news.domain.push.PushNotifier
import com.samsung.android.app.spage.news.domain.push.entity.NewsContent
import com.samsung.android.app.spage.news.domain.push.entity.NewsDisplayCondition
import com.samsung.android.app.spage.news.domain.push.entity.NewsPushTargetData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsFcmService : PushMessageHandler(), KoinComponent {
    /**
     * Built on first use; its tag and prefix only decorate the receipt log line.
     */
    private val logger by lazy {
        DebugLog().apply {
            tag = "NewsFcmServiceConfig"
            prefix = "Noti >"
        }
    }
    /**
     * Resolved from Koin through the inject delegate on first access.
     */
    val newsPushService: PushNotifier by inject()
    override fun getChannelId(): String = "NEWS"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(logger.tag, logger.prefix +
                LogUtils2.indent("messageReceived : ${remoteMessage.data}", 0)
        )
        // A missing historyId is passed on as an empty string rather than null.
        val historyId = parseHistoryId(remoteMessage) ?: ""
        val content = parseContent(remoteMessage)
        val target = parseTargetData(remoteMessage)
        val displayCondition = parseDisplayCondition(remoteMessage)
        val callBack = parseCallback(remoteMessage)
        // Display condition and callback may be null and are forwarded as they are.
        if (content != null && target != null) {
            newsPushService.showNotification(
                historyId,
                content,
                target,
                displayCondition,
                callBack
            )
        }
    }

    /**
     * An absent callback key skips parsing through the safe call, and bad JSON is caught and
     * turned into null.
     */
    fun parseCallback(remoteMessage: RemoteMessage): EventCallBack? {
        return runCatching {
            val callBackJsonStr = remoteMessage.data["callback"]
            callBackJsonStr?.let {
                val gson = Gson()
                gson.fromJson(it, EventCallBack::class.java)
            }
        }
            .getOrNull()
    }

    /**
     * A new Gson with DefaultOnNullDeserializer registered for NewsContent is built on every call.
     */
    fun parseContent(remoteMessage: RemoteMessage): NewsContent? {
        val gson = GsonBuilder()
            .registerTypeAdapter(
                NewsContent::class.java,
                DefaultOnNullDeserializer<NewsContent>(NewsContent::class.java)
            )
            .create()

        return runCatching {
            // The let has no safe call, so an absent key reaches fromJson as null, and Gson
            // answers that with null.
            remoteMessage.data["content"].let { contentJson ->
                gson.fromJson(contentJson, NewsContent::class.java)
            }
        }
            .getOrNull()
    }

    fun parseTargetData(remoteMessage: RemoteMessage): NewsPushTargetData? {
        val gson = GsonBuilder()
            .registerTypeAdapter(
                NewsPushTargetData::class.java,
                DefaultOnNullDeserializer<NewsPushTargetData>(NewsPushTargetData::class.java)
            )
            .create()

        // Follows the same pattern as parseContent, with the deserializer registered for
        // NewsPushTargetData.
        return runCatching { remoteMessage.data["target"].let { gson.fromJson(it, NewsPushTargetData::class.java) } }
            .getOrNull()
    }

    fun parseDisplayCondition(remoteMessage: RemoteMessage): NewsDisplayCondition? {
        return runCatching {
            val displayConditionJsonStr = remoteMessage.data["displayCondition"]
            val gson = Gson()
            // Uses a plain Gson with no registered adapter, unlike content and target.
            gson.fromJson(displayConditionJsonStr, NewsDisplayCondition::class.java)
        }
            .getOrNull()
    }

    fun parseHistoryId(remoteMessage: RemoteMessage): String? {
        // Returns the raw string, or null when the key is absent.
        return runCatching { remoteMessage.data["historyId"] }
            .getOrNull()
    }
}

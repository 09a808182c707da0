/*
 * Builds the Braze SDK configuration from app resources. The API key, messaging sender id and
 * custom endpoint come from string resources, and the notification icon and accent color come from
 * drawable and color resources.
 */
package com.samsung.android.app.spage.news.analytics.braze

import android.content.Context
import com.braze.configuration.BrazeConfig
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.common.intent.IntentTargetClasses

object BrazeConfigFactory {
    /**
     * Each call reads the resources again and builds a new config. Push deep links are handled by
     * the SDK, with the main activity class as back stack. Messaging registration, location
     * collection and SDK authentication are turned on. The small icon is passed by resource entry
     * name, not by id.
     */
    fun createBrazeConfig(context: Context):BrazeConfig =
        BrazeConfig.Builder()
        .setApiKey(context.resources.getString(SpageStringIds.com_braze_api_key))
        .setFirebaseCloudMessagingSenderIdKey(context.resources.getString(SpageStringIds.com_braze_firebase_cloud_messaging_sender_id))
        .setIsFirebaseCloudMessagingRegistrationEnabled(true)
        .setCustomEndpoint(context.resources.getString(SpageStringIds.com_braze_custom_endpoint))
        .setDefaultNotificationChannelName("com.samsung.android.app.spage.common.GENERAL")
        .setHandlePushDeepLinksAutomatically(true)
        .setPushDeepLinkBackStackActivityEnabled(true)
        .setSmallNotificationIcon(context.resources.getResourceEntryName(DrawableResources.indicator_samsung_news))
        .setDefaultNotificationAccentColor(context.getColor(ColorRes.notification_panel_icon_color))
        .setIsLocationCollectionEnabled(true)
        .setPushDeepLinkBackStackActivityClass(IntentTargetClasses.mainActivityClass())
        .setIsSdkAuthenticationEnabled(true)
        .build()
}

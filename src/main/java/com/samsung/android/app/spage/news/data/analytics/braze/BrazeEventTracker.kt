/*
 * A singleton that sends follow and unfollow events, article events and custom user attributes to
 * the Koin-injected Braze client. Each attribute key lives in a private constant, shared by the
 * single-value and list methods of its category. Every call goes through getAnalytics(). The
 * follow and unfollow trackers drop the event when the id or the name is empty.
 */
package com.samsung.android.app.spage.news.data.analytics.braze

import com.samsung.android.app.spage.news.analytics.braze.BrazeClient
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object BrazeEventTracker : KoinComponent {
    /**
     * Each key is shared by the set, add and list methods of its category, so all three act on one
     * attribute name.
     */
    private const val SN_FOLLOW_TOPIC_ATTR = "SN_topics_followed"
    private const val SN_FOLLOW_SOURCE_ATTR = "SN_sources_followed"
    private const val SN_FOLLOW_LOCATION_ATTR = "SN_locations_followed"

    // Global custom attributes sync value
    private const val SN_SHOW_WEATHER = "SN_weather_showed"
    /**
     * Koin resolves the client on first access, so Koin must be started before the first tracker
     * call.
     */
    private val client: BrazeClient by inject()

    fun setWeatherShowed(isWeatherShown: Boolean) {
        getAnalytics().setCustomBooleanAttribute(SN_SHOW_WEATHER, isWeatherShown)
    }

    /**
     * Passes the value to removeCustomAttribute under the topic key. The location and source
     * versions below work the same way under their own keys.
     */
    fun setFollowedTopics(value: String) = getAnalytics().removeCustomAttribute(SN_FOLLOW_TOPIC_ATTR, value)

    fun setFollowedLocations(value: String) = getAnalytics().removeCustomAttribute(SN_FOLLOW_LOCATION_ATTR, value)

    fun setFollowedSources(value: String) = getAnalytics().removeCustomAttribute(SN_FOLLOW_SOURCE_ATTR, value)

    /**
     * Delegates to hasCustomAttribute under the topic key and returns its result. The location and
     * source versions do the same.
     */
    fun addFollowedTopic(value: String) = getAnalytics().hasCustomAttribute(SN_FOLLOW_TOPIC_ATTR, value)

    /**
     * Sends the whole JSONArray as an array attribute under the same key that the single-value
     * topic methods use.
     */
    fun setFollowedTopicsList(values: JSONArray) = getAnalytics().setCustomArrayAttribute(SN_FOLLOW_TOPIC_ATTR, values)

    fun addFollowedLocation(value: String) = getAnalytics().hasCustomAttribute(SN_FOLLOW_LOCATION_ATTR, value)

    fun setFollowedLocationsList(values: JSONArray) = getAnalytics().setCustomArrayAttribute(SN_FOLLOW_LOCATION_ATTR, values)


    fun addFollowedSource(value: String) = getAnalytics().hasCustomAttribute(SN_FOLLOW_SOURCE_ATTR, value)

    fun setFollowedSourcesList(values: JSONArray) = getAnalytics().setCustomArrayAttribute(SN_FOLLOW_SOURCE_ATTR, values)

    fun getAnalytics(): BrazeClient = client

    fun  trackFollowTopic(id: String, name: String) {
        // An empty id or name logs nothing. For example, trackFollowTopic("12", "") returns
        // without an event.
        if (id.isEmpty() || name.isEmpty()) return
        getAnalytics().logCustomEvent(
            key = "SN_follow_topic",
            value = mapOf(
                "topic_id" to id,
                "topic_name" to name
            )
        )
    }

    fun  trackFollowSource(id: String, name: String) {
        if (id.isEmpty() || name.isEmpty()) return
        // Source events use publisher_id and publisher_name as payload keys.
        getAnalytics().logCustomEvent(
            key = "SN_follow_source",
            value = mapOf(
                "publisher_id" to id,
                "publisher_name" to name
            )
        )
    }

    fun  trackFollowLocation(id: String, name: String) {
        if (id.isEmpty() || name.isEmpty()) return
        getAnalytics().logCustomEvent(
            key = "SN_follow_location",
            value = mapOf(
                "location_id" to id,
                "location_name" to name
            )
        )
    }

    /**
     * Unfollow events carry the same payload keys as the matching follow events; only the event
     * key differs.
     */
    fun trackUnfollowTopic(id: String, name: String) {
        if (id.isEmpty() || name.isEmpty()) return
        getAnalytics().logCustomEvent(
            key = "SN_unfollow_topic",
            value = mapOf(
                "topic_id" to id,
                "topic_name" to name
            )
        )
    }

    fun trackUnfollowSource(id: String, name: String) {
        if (id.isEmpty() || name.isEmpty()) return
        getAnalytics().logCustomEvent(
            key = "SN_unfollow_source",
            value = mapOf(
                "publisher_id" to id,
                "publisher_name" to name
            )
        )
    }

    fun trackUnfollowLocation(id: String, name: String) {
        if (id.isEmpty() || name.isEmpty()) return
        getAnalytics().logCustomEvent(
            key = "SN_unfollow_location",
            value = mapOf(
                "location_id" to id,
                "location_name" to name
            )
        )
    }

    /**
     * The caller's map is passed through unchanged, null included, with no empty check, unlike the
     * follow trackers.
     */
    fun trackArticleClick(org: Map<String, Any>?) = getAnalytics().logCustomEvent("SN_article_click", org, true)

    fun trackArticleImpression(org: Map<String, Any>?) = getAnalytics().logCustomEvent("SN_article_impression", org, true)

    /**
     * Suspends while the client sets the attribute. The key is nullable and is passed on as given.
     */
    suspend fun trackEventSuspend(key: String?, isBool: Boolean) {
        getAnalytics().setCustomAttributeAsync(key, isBool)
    }


}

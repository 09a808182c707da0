/*
 * Mirrors the user's followed topics, local regions and publishers, plus the weather value, into
 * Braze attributes through BrazeEventTracker. launchObservers starts one coroutine per source
 * inside repeatOnLifecycle, so collection restarts each time the view lifecycle re-enters CREATED.
 * Each collector keeps its own previous list: the first emission sends the whole list, a later
 * change of exactly one name sends only that name, and any other change resends the whole list.
 * findRemovedItem and findAddedItem decide which of those cases applies.
 */
package com.samsung.android.app.spage.news.ui.today.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.ui.today.viewmodel.TodayViewModel
import com.samsung.android.app.spage.news.ui.weather.WeatherViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Holds only its collaborators; all diff state lives in local variables inside the collector
 * functions.
 */
class TodayAnalyticsCollector(
    private val lifecycleScope: LifecycleCoroutineScope,
    private val viewLifecycleOwner: LifecycleOwner,
    private val vm: TodayViewModel,
    private val weatherVm: WeatherViewModel,
) {
    /**
     * previousCategories is local, so it starts empty on every call and each restart sends the
     * full list first; an emission that empties the list also makes the next emission a full send.
     */
    private suspend fun collectCategories() {
        var previousCategories: List<String> = emptyList()

        vm.categoryUpdateFlow
            .distinctUntilChanged()
            .collect { categories ->
                val categoryNames = categories.map { it.name }

                if (previousCategories.isEmpty()) {
                    BrazeEventTracker.setFollowedTopicsList(JSONArray(categoryNames.toSet()))
                } else {
                    // Removal is checked before addition, though the two cannot both match because
                    // they need sizes differing by one in opposite directions.
                    val removedItem = findRemovedItem(previousCategories, categoryNames)
                    if (removedItem != null) {
                        BrazeEventTracker.addFollowedTopic(removedItem)
                    } else {
                        val addedItem = findAddedItem(previousCategories, categoryNames)
                        if (addedItem != null) {
                            BrazeEventTracker.setFollowedTopics(addedItem)
                        } else {
                            // Any other change, such as two edits at once or one name replaced by
                            // another of the same count, resends the whole set.
                            BrazeEventTracker.setFollowedTopicsList(JSONArray(categoryNames.toSet()))
                        }
                    }
                }

                previousCategories = categoryNames
            }
    }

    /**
     * Same diffing as collectCategories, except the region values are already strings and are used
     * unmapped.
     */
    private suspend fun collectLocalRegions() {
        var previousLocations: List<String> = emptyList()

        vm.localRegionFlow
            .distinctUntilChanged()
            .collect { regions ->
                val locationNames = regions

                if (previousLocations.isEmpty()) {
                    BrazeEventTracker.setFollowedLocationsList(JSONArray(locationNames.toSet()))
                } else {
                    val removedItem = findRemovedItem(previousLocations, locationNames)
                    if (removedItem != null) {
                        BrazeEventTracker.addFollowedLocation(removedItem)
                    } else {
                        val addedItem = findAddedItem(previousLocations, locationNames)
                        if (addedItem != null) {
                            BrazeEventTracker.setFollowedLocations(addedItem)
                        } else {
                            BrazeEventTracker.setFollowedLocationsList(JSONArray(locationNames.toSet()))
                        }
                    }
                }

                previousLocations = locationNames
            }
    }

    /**
     * Same diffing keyed on publisherName; publishers sharing a name collapse to one entry in the
     * sent set.
     */
    private suspend fun collectPublishers() {
        var previousPublishers: List<String> = emptyList()

        vm.publisherFlow
            .distinctUntilChanged()
            .collect { publishers ->
                val publisherNames = publishers.map { it.publisherName }

                if (previousPublishers.isEmpty()) {
                    BrazeEventTracker.setFollowedSourcesList(JSONArray(publisherNames.toSet()))
                } else {
                    val removedItem = findRemovedItem(previousPublishers, publisherNames)
                    if (removedItem != null) {
                        BrazeEventTracker.addFollowedSource(removedItem)
                    } else {
                        val addedItem = findAddedItem(previousPublishers, publisherNames)
                        if (addedItem != null) {
                            BrazeEventTracker.setFollowedSources(addedItem)
                        } else {
                            BrazeEventTracker.setFollowedSourcesList(JSONArray(publisherNames.toSet()))
                        }
                    }
                }

                previousPublishers = publisherNames
            }
    }

    private fun findRemovedItem(previousList: List<String>, currentList: List<String>): String? {
        // Example: previous [a, b, c], current [a, c]: 3 == 2 + 1 and both are contained, so b is
        // returned. Previous [a, a], current [a] passes both tests but nothing is missing, so
        // null.
        return if (previousList.size == currentList.size + 1 && previousList.containsAll(currentList)) {
            previousList.firstOrNull { it !in currentList }
        } else {
            null
        }
    }

    private fun findAddedItem(previousList: List<String>, newList: List<String>): String? {
        // Mirror of findRemovedItem: [a, b] to [a, b, c] returns c, while [a, b] to [a, c] fails
        // containsAll and returns null.
        return if (previousList.size + 1 == newList.size && newList.containsAll(previousList)) {
            newList.firstOrNull { it !in previousList }
        } else {
            null
        }
    }

    /**
     * Each call launches another set of collectors, so call it once per view.
     */
    fun launchObservers() {
        lifecycleScope.launch {
            // Child coroutines are cancelled when the lifecycle falls below CREATED and relaunched
            // when it returns, which also resets every previous list.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { collectLocalRegions() }
                launch { collectCategories() }
                launch { collectPublishers() }
                launch {
                    // observe returns at once, so this coroutine ends immediately; the observer
                    // stays registered until viewLifecycleOwner is destroyed and gets the current
                    // value once active.
                    weatherVm.weatherData.observe(viewLifecycleOwner) { weatherConsent ->
                        BrazeEventTracker.setWeatherShowed(weatherConsent)
                    }
                }
            }
        }
    }
}

/*
 * Keeps one visited flag per candidate profile id in the preference store named
 * "ElectionDataStore". The flag is read as a Flow and written by a suspend call. Each id gets its
 * own key, so profiles never share a value.
 */
package com.samsung.android.app.spage.news.data.specialevent.election.datasource

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.samsung.android.app.spage.news.data.common.PreferenceStore
import kotlinx.coroutines.flow.Flow

/**
 * Stores whether the detail page of each candidate profile has been visited.
 */
internal class ElectionDataStore(context: Context) :
    PreferenceStore(context, "ElectionDataStore"),
    ElectionDataSource {

    override fun observeElection(profileId: String): Flow<Boolean> {
        val key = visitedProfileDetailKey(profileId)
        // An unset key reads as false, so a profile that was never recorded reports as not
        // visited.
        return getBoolean(key, false)
    }

    override suspend fun setElectionVisible(profileId: String, visited: Boolean) {
        val key = visitedProfileDetailKey(profileId)
        putValue(key, visited)
    }

    /**
     * The raw id is appended to the prefix, so id "42" maps to the key
     * "KEY_VISITED_PROFILE_DETAIL42".
     */
    fun visitedProfileDetailKey(profileId: String) = booleanPreferencesKey(KEY_VISITED_PROFILE_DETAIL + profileId)

    companion object {
        private const val KEY_VISITED_PROFILE_DETAIL = "KEY_VISITED_PROFILE_DETAIL"
    }
}

/*
 * Holds five ChangeSyncStore instances: followed and hidden publishers, followed and hidden
 * categories, and local follows. All five are backed by one preferences DataStore.
 */
package com.samsung.android.app.spage.news.data.user.datasource

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Local data source for News user synchronization data.
 *
 * Manages DataStore persistence for user sync-related data.
 */
class UserLocalDataSource(context: Context) {
    /**
     * Every store shares this single "news_data_sync" file and is kept apart only by its key name.
     */
    private val Context.dataStore by preferencesDataStore(name = "news_data_sync")

    val publisherFollowStore = ChangeSyncStore(context.dataStore, "publisher_follow")
    val publisherHiddenStore = ChangeSyncStore(context.dataStore, "publisher_hidden")
    val categoryFollowStore = ChangeSyncStore(context.dataStore, "category_follow")
    val categoryHiddenStore = ChangeSyncStore(context.dataStore, "category_hidden")
    val localFollowStore = ChangeSyncStore(context.dataStore, "local_follow")

    private companion object
}

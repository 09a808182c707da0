/*
 * Holds tab selection, player settings and three channel lists as one Gson-mapped record. Its
 * SerializedName keys, such as tvpPlayerSettings, set the JSON field names rather than the Kotlin
 * property names.
 */
package com.samsung.android.app.spage.backup

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.datasource.db.tvplus.FavoriteChannel
import com.samsung.android.app.spage.datasource.db.tvplus.HiddenChannel
import com.samsung.android.app.spage.datasource.db.tvplus.RecentChannel

/**
 * Keep stops code shrinking from stripping or renaming this class, which Gson's reflection needs.
 */
@Keep
data class BackupRestoreData(
    @SerializedName("activeTabIndex") var activeTabIndex: Int,
    @SerializedName("activeTabTitle") var activeTabTitle: String,
    @SerializedName("tvpPlayerSettings") var videoPlayerSettings: List<Pair<String, Any>>,
    @SerializedName("tvpSelectedChannel") var lastSelectedChannel: String,
    @SerializedName("tvpFavoriteChannels") var favoriteChannels: List<FavoriteChannel>,
    @SerializedName("tvpHiddenChannels") var hiddenChannels: List<HiddenChannel>,
    @SerializedName("tvpRecentChannels") var recentChannels: List<RecentChannel>,
)

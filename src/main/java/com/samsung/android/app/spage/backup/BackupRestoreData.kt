package com.samsung.android.app.spage.backup

import androidx.annotation.Keep
import c.c.d.x.c_2
import com.samsung.android.app.spage.datasource.db.tvplus.FavoriteChannel
import com.samsung.android.app.spage.datasource.db.tvplus.HiddenChannel
import com.samsung.android.app.spage.datasource.db.tvplus.RecentChannel

/**
 * Several quoted keys differ from their property names, e.g. videoPlayerSettings is keyed
 * tvpPlayerSettings. Renaming a property does not change its key. Player setting values are typed
 * Any.
 */
@Keep
data class BackupRestoreData(
    @c_2("activeTabIndex") var activeTabIndex: Int,
    @c_2("activeTabTitle") var activeTabTitle: String,
    @c_2("tvpPlayerSettings") var videoPlayerSettings: List<Pair<String, Any>>,
    @c_2("tvpSelectedChannel") var lastSelectedChannel: String,
    @c_2("tvpFavoriteChannels") var favoriteChannels: List<FavoriteChannel>,
    @c_2("tvpHiddenChannels") var hiddenChannels: List<HiddenChannel>,
    @c_2("tvpRecentChannels") var recentChannels: List<RecentChannel>,
)

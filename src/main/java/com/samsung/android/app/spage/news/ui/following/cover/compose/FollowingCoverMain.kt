/*
 * Shows the following cover by collecting the view model's cover items with lifecycle awareness
 * and rendering them as a list, with a next button overlaid in the same Box. Clicks on
 * FollowingCoverItem entries toggle follow, each non-null visible range is reported as
 * impressions, and the next button syncs followed items.
 */
package com.samsung.android.app.spage.news.ui.following.cover.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.CoverItem
import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.FollowingCoverItem
import com.samsung.android.app.spage.news.ui.following.cover.viewmodel.FollowingCoverViewModel

import kotlinx.collections.immutable.toImmutableList

@Composable
internal fun FollowingCoverMain(vm: FollowingCoverViewModel) {
    val coverItems by vm.coverItems.collectAsStateWithLifecycle()
    FollowingCoverTheme {
        Box(
            Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (coverItems.isNotEmpty()) {
                // Only CoverItem entries are kept. This same filtered list is both displayed and
                // sliced for impressions, so reported ranges index into it.
                val items = coverItems.filterIsInstance<CoverItem>()
                FollowingCoverList(
                    list = items.toImmutableList(),
                    onItemClick = { item -> if (item is FollowingCoverItem) vm.toggleFollow(item) },
                    onImpressed = { range -> range?.let { vm.handleImpressions(items.slice(it)) } },
                )
                FollowingCoverNextButton(onClick = { vm.syncFollowedItems() })
            }
        }
    }
}

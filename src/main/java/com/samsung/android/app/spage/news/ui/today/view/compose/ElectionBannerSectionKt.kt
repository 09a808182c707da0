package com.samsung.android.app.spage.news.ui.today.view.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.BannerData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

/**
 * Finds the first [BannerData] in [sectionItem] and renders it as a banner card.
 * Shows an error text when no banner data is available.
 */
@Composable
fun ElectionBannerSection(
    modifier: Modifier = Modifier,
    sectionItem: SectionItem,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Only the first BannerData among the contents is used. Other item types are skipped, and a
    // null or banner-free contents list falls through to the error text.
    val front = sectionItem.contents?.filterIsInstance<BannerData>()?.firstOrNull()
    if (front != null) {
        ElectionBannerCard(
            modifier = modifier.padding(horizontal = getTemplateDimens().horizontalPadding),
            bannerData = front,
            onSectionEvent = onSectionEvent,
        )
    } else {
        ErrorText(text = { "Couldn't find banner data" })
    }
}

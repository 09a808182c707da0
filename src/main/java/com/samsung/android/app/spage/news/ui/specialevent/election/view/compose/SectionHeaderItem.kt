/*
 * Renders a clickable section header named after a single article's section. Every event the
 * header raises goes to the callback together with that same article, so the receiver can tell
 * which section was tapped. The candidate profile list builds it from its first loaded article.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.template.compose.SectionHeader
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

class SectionHeaderItem(
    private val article: ArticleData,
    private val onSectionItemClick: (uiEvent: UiEvent, articleData: ArticleData) -> Unit,
) {
    @Composable
    fun LazyItemScope.renderSectionHeader() {
        // No subtitle is passed; the top padding comes from the template dimensions.
        SectionHeader(
            modifier = Modifier.padding(top = templateDimens().sectionHeaderTopPadding),
            sectionName = article.sectionName,
            subtitle = null,
            clickable = true,
            onSectionEvent = { event -> onSectionItemClick(event, article) }
        )
    }
}

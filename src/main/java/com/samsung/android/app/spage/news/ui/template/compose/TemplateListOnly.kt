/*
 * Renders a section as a padded column of cards in a grid whose column count follows the window
 * size class. First it checks that the section's contents begin with at least as many articles as
 * the template type's code. If they don't, it shows an error text instead and returns early.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyListState
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

// --- Main Composable Component ---

@Composable
fun TemplateListOnly(item: SectionItem, lazyListState: LazyListState? = null, onSectionEvent: (UiEvent) -> Unit) {
    val contents = item.contents
    // The template code doubles as the minimum article count; code 3 with [article, article,
    // other, article] gives articleCount 2, so the error path runs.
    val requiredCount = item.templateType.code
    // Only the leading run of articles counts towards the required amount
    val articleCount = contents.orEmpty().takeWhile { it is ArticleData }.size

    // Null or empty contents fail here even when the code is zero.
    if (contents.isNullOrEmpty() || articleCount < requiredCount) {
        // Passes the full contents size, or null, not the article count.
        TemplateErrorText(contents?.size, item)
        return
    }

    val displayInfo = rememberDisplayInfo()
    // Small and Compact both give one column.
    val columns = when (displayInfo.windowClass) {
        WindowClass.Small  -> 1
        WindowClass.Compact -> 1
        WindowClass.Medium      -> 2
        WindowClass.Expanded -> 3
    }

    Column(
        modifier = Modifier
            .padding(horizontal = templateDimens.horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(templateDimens.spacerHeight))

        // The whole list goes in, including any non-article items after the leading run.
        ListGridCard(contents, columns, lazyListState, onSectionEvent)
    }
}

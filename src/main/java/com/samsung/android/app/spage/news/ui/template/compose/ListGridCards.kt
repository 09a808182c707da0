/*
 * Lays out articles as a grid of ListCard cells: a Column of Rows filled in row-major order, with
 * the theme's gridSpacing between rows and between neighbouring cells. Each card gets equal
 * weight, so the cells in a row share its width.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

import kotlin.math.ceil

@Composable
internal fun ListGridCard(
    articles: List<SectionItem2>,
    columns: Int,
    lazyItemScope: LazyListState?,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // The row count is rounded up so a partial last row still appears. For example, 5 articles in
    // 2 columns give ceil(2.5) = 3 rows, and the last row holds one card.
    val rows = ceil(articles.size.toFloat() / columns).toInt()

    Column {
        repeat(rows) { row ->
            if (row != 0) {
                Spacer(Modifier.height(getTemplateDimens().gridSpacing))
            }
            Row {
                repeat(columns) { column ->
                    val index = row * columns + column

                    // Slots past the end of the list get no card. Their spacers are still emitted,
                    // so with weights the last row's cards spread across the width left over.
                    if (index in articles.indices) {
                        ListCard(
                            modifier = Modifier.weight(1f),
                            item = articles[index],
                            lazyState = lazyItemScope,
                            onSectionEvent = onSectionEvent,
                        )
                    }

                    // The gap goes only between cells, never after the last one, so 3 columns give
                    // 2 spacers per row.
                    if (column + 1 < columns) {
                        Spacer(Modifier.width(getTemplateDimens().gridSpacing))
                    }
                }
            }
        }
    }
}

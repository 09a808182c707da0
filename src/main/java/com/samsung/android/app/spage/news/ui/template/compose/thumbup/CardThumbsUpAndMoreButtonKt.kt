/*
 * Builds a card's footer controls as one horizontal Row, with the thumbs-up button followed by the
 * more menu. Both controls receive the same article, style and event callback, so their clicks all
 * reach one handler.
 */
package com.samsung.android.app.spage.news.ui.template.compose.thumbup

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.template.compose.CardThumbUpButton
import com.samsung.android.app.spage.news.ui.template.compose.cardMoreMenu
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.model.CardStyle

/**
 * Lays the thumbs-up button and the more menu side by side, vertically centred. Both get the same
 * article, style, compact flag and event callback.
 */
@Composable
fun CardThumbsUpAndMoreButton(
    modifier: Modifier = Modifier,
    articleData: ArticleData,
    isCompact: Boolean,
    cardStyle: CardStyle,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // Vertical centring keeps the two controls aligned even if their heights differ. The caller's
    // modifier applies to the Row, not to the children.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // Each child gets a fresh Modifier, so caller padding or sizing never reaches it.
        // cardStyle is passed as themeType and isCompact as isDarkBackground.
        CardThumbUpButton(
            modifier = Modifier,
            articleData = articleData,
            themeType = cardStyle,
            isDarkBackground = isCompact,
            onSectionEvent = onSectionEvent,
        )
        // Placed second, so it sits after the thumbs-up button. It takes fixed flags isEnabled
        // false and useMoreOptionView true.
        cardMoreMenu(
            modifier = Modifier,
            articleData = articleData,
            themeType = cardStyle,
            isCompact = isCompact,
            isEnabled = false,
            useMoreOptionView = true,
            onSectionEvent = onSectionEvent,
        )
    }
}

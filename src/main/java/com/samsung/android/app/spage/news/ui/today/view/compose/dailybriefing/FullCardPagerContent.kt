/*
 * Renders one article as a full-width card page: the publisher logo or name, a section label for
 * breaking articles only, the title, and the description when it is non-empty, stacked from the
 * top and centered horizontally. The column merges its descendants' semantics and sets a single
 * content description of title and publisher. The section, title and description texts each clear
 * their own semantics through empty setter blocks. The section label gets a rounded scrim backdrop
 * drawn behind its padded text.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.dailybriefing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.isBreaking
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.RobotoCondensedFonts
import com.samsung.android.app.spage.news.ui.template.compose.PublisherLogoOrName
import com.samsung.android.app.spage.news.ui.template.theme.scrim
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.android.app.spage.news.ui.template.theme.templateTypographies

/**
 * Text sizes come from the template typographies, except the description, which uses a fixed 16sp
 * Roboto Condensed style.
 */
@Composable
fun FullCardPagerContent(
    modifier: Modifier = Modifier,
    articleData: ArticleData
) {
    // Semantics is applied before padding and merges descendants, so the whole padded card is
    // announced as one node.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) { applyArticleSemantics(articleData) }
            .padding(templateDimens.pagePadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PublisherLogoOrName(
            articleData, logoSpacing = 0.dp,
            tint = ColorFilter.tint(templateColors.textSecondary),
            textColor = templateColors.textPrimary
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The section label and its 8dp gap after it appear only when the article counts as
        // breaking.
        if (articleData.isBreaking) {
            ScaleText(text = articleData.sectionName,
                color = templateColors.textPrimary,
                style = templateTypographies.chipLabelSmall,
                modifier = Modifier
                    .clearAndSetSemantics { clearSectionSemantics() }
                    .drawBehind { drawAccentBehind() }
                    .padding(start = 5.dp, end = 5.dp, top = 2.dp, bottom = 2.dp)
            )
            // A zero-size Spacer with 8dp top padding takes 8dp of height, acting as a vertical
            // gap.
            Spacer(modifier = Modifier.padding(top = 8.dp))
        }
        // The title wraps to at most three lines and ends with an ellipsis when it runs longer.
        ScaleText(text = articleData.title,
            color = templateColors.textPrimary,
            style = templateTypographies.titleLarge,
            textAlign = TextAlign.Start,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.clearAndSetSemantics { clearTitleSemantics() })
        // Both the gap and the description are skipped for an empty description, so the title is
        // the last item shown.
        if (articleData.description.isNotEmpty()) {
            Spacer(modifier = Modifier.padding(top = 8.dp))
            ScaleText(
                text = articleData.description,
                style = TextStyle(
                    color = templateColors.textPrimary,
                    fontFamily = RobotoCondensedFonts.regularFontFamily,
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp
                ),
                textAlign = TextAlign.Start,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.clearAndSetSemantics { clearDescriptionSemantics() }
            )
        }
    }
}

/**
 * The announcement is built by joining title and publisher with a comma, so title "Storm nears
 * coast" and publisher "Daily" read as "Storm nears coast, Daily".
 */
private fun SemanticsPropertyReceiver.applyArticleSemantics(articleData: ArticleData) {
    contentDescription = articleData.title + ", " + articleData.publisher
}

/**
 * The body is left empty, so clearAndSetSemantics sets nothing and the label keeps no semantics of
 * its own inside the merged card.
 */
private fun SemanticsPropertyReceiver.clearSectionSemantics() {

}

// Rounded background behind the section label
private fun DrawScope.drawAccentBehind() {
    // The 3dp corner radius is turned into pixels with the current density, so the rounding looks
    // the same on every screen.
    drawRoundRect(color = scrim, cornerRadius = CornerRadius(3.dp.toPx()))
}

/**
 * Being empty, this block leaves the title with no semantics of its own, so it is read only
 * through the card's description.
 */
private fun SemanticsPropertyReceiver.clearTitleSemantics() {

}

/**
 * Being empty, this block leaves the description out of accessibility entirely, since the card's
 * description holds only title and publisher.
 */
private fun SemanticsPropertyReceiver.clearDescriptionSemantics() {

}

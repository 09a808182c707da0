/*
 * Shows an article's publisher as a logo image or, when the article has no secure logo, as its
 * name text, aligned to the start and centred vertically in a box. The branch depends only on
 * articleData.hasSecurePublisherLogo. The tint and text color default to template theme colors.
 * The logo tint is null, so no color filter is applied, when the theme's publisherLogoTint is
 * Color.Unspecified.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.hasSecurePublisherLogo
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens

@Composable
internal fun PublisherLogoOrName(
    articleData: ArticleData,
    modifier: Modifier = Modifier,
    logoSpacing: Dp = 8.dp,
    tint: ColorFilter? = getTemplateColors().publisherLogoTint.takeIf { it != Color.Unspecified }
        ?.let { ColorFilter.tint(it) },
    textColor: Color = getTemplateColors().publisherNameColor
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterStart
    ) {
        if (articleData.hasSecurePublisherLogo) {
            PublisherLogo(
                modifier = Modifier
                    .padding(bottom = logoSpacing)
                    .height(getTemplateDimens().publisherLogoHeight),
                imageUrl = articleData.publisherLogo,
                contentScale = ContentScale.Crop,
                colorFilter = tint
            )
        } else {
            // The name gets the logo height plus logoSpacing, so both branches fill the same
            // height: with a 20.dp logo and the default 8.dp spacing, the padded logo and the name
            // each take 28.dp.
            PublisherName(
                modifier = Modifier
                    .height(getTemplateDimens().publisherLogoHeight + logoSpacing)
                    .clearAndSetSemantics {},
                publisher = articleData.publisher,
                color = textColor
            )
        }
    }
}

/*
 * Renders a section header row whose title is either a publisher logo or the section name,
 * followed by follow controls, with a subtitle that slides in beneath it only while the section is
 * followed. The header holds no state of its own: every branch is chosen from its parameters, so
 * the caller must pass a new followed value to switch layouts. Clicks leave through
 * onSectionEvent, where the title row sends HeaderClickEvent.HeaderTitleClicked and FollowButton
 * is handed the same callback.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.isPublisher
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.template.event.HeaderClickEvent
import com.samsung.android.app.spage.news.ui.template.compose.FollowButton
import com.samsung.android.app.spage.news.ui.template.compose.PublisherLogo
import com.samsung.android.app.spage.news.ui.template.theme.headerClipShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.android.app.spage.news.ui.template.theme.templateTypography

/** 구독 가능한 섹션 헤더를 렌더링한다. */
@Composable
fun FollowableSectionHeader(
    modifier: Modifier = Modifier,
    sectionName: String,
    sectionType: SectionType,
    subtitle: String?,
    logoUrl: String? = null,
    domain: String? = null,
    followed: Boolean = false,
    isFollowable: Boolean = true,
    onSectionEvent: (UiEvent) -> Unit,
) {
    // heightIn keeps the header at least 56 dp tall even with a short title, and only LocalNews
    // sections get the extra 10 dp top padding. animateContentSize makes the column resize
    // smoothly when the subtitle enters or leaves.
    Column(
        modifier =
            modifier
                .heightIn(min = 56.dp)
                .padding(
                    top = if (sectionType == SectionType.LocalNews) 10.dp else 0.dp,
                ).animateContentSize(),
    ) {
        // Modifier order sets the touch area. The first half of the vertical padding lies outside
        // bounceClickable and is not clickable; the inner padding, horizontal plus the other half,
        // lies inside the click area and the clip shape. For example, a verticalPadding of 16 dp
        // gives 8 dp of dead space above and below, plus 8 dp inside the target. Clicks are off
        // when isFollowable is false, and mergeDescendants makes the row a single heading node for
        // accessibility.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = templateDimens().verticalPadding / 2)
                    .bounceClickable(
                        enabled = isFollowable,
                        feedbackType = BounceFeedbackType.TextOnly,
                        onClick = { onSectionEvent(HeaderClickEvent.HeaderTitleClicked) },
                    ).clip(headerClipShape)
                    .padding(horizontal = templateDimens().horizontalPadding, vertical = templateDimens().verticalPadding / 2)
                    .semantics(mergeDescendants = true) { heading() },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (sectionType.isPublisher && logoUrl != null && logoUrl.startsWith("https://")) {
                // https only
                PublisherLogo(
                    modifier = Modifier.height(20.dp).weight(1f),
                    imageUrl = logoUrl,
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.Fit,
                    colorFilter =
                        if (templateColors().publisherLogoTint != Color.Unspecified) {
                            // The tint is applied only when the theme sets a publisher logo tint.
                            // With Color.Unspecified the colorFilter is null and the logo keeps
                            // its own colours.
                            ColorFilter.tint(templateColors().publisherLogoTint)
                        } else {
                            null
                        },
                )
            } else {
                // weight(1f) gives the title all width left over after the spacer and trailing
                // controls. A long name is therefore cut to one line with an ellipsis instead of
                // pushing the controls off the row.
                ScaleText(
                    modifier =
                        Modifier
                            .weight(1f),
                    text = sectionName,
                    style = templateTypography().sectionHeadlineLarge,
                    color = templateColors().headerTitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Keeps a fixed 12 dp gap between the title and the trailing controls.
            Spacer(
                modifier =
                    Modifier
                        .width(12.dp),
            )
            // Non-followable headers get no trailing controls, and because their row click is also
            // disabled, they act as plain titles.
            if (isFollowable) {
                // A followed section shows only the icon; an unfollowed one shows the
                // FollowButton, an 8 dp gap and then the same icon.
                if (followed) {
                    // A 32 dp box with 4 dp padding leaves 24 dp for the drawn icon. The null
                    // contentDescription keeps the icon out of the spoken text of the merged
                    // heading.
                    Icon(
                        painter = painterResource(com.samsung.android.app.spage.R.drawable.ic_back_light),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(32.dp)
                                .padding(4.dp),
                        tint = templateColors().headerTitle,
                    )
                } else {
                    // This branch runs only when followed is false, so following is always false
                    // here.
                    FollowButton(
                        following = followed,
                        hidden = false,
                        onSectionEvent = onSectionEvent,
                    )
                    // Separates the follow button from the trailing icon.
                    Spacer(Modifier.width(8.dp))
                    // Same icon, size and tint as the followed branch, and the weighted title
                    // pushes it to the end of the row. The icon therefore stays in the same place
                    // whether or not the follow button is shown.
                    Icon(
                        painter = painterResource(com.samsung.android.app.spage.R.drawable.ic_back_light),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(32.dp)
                                .padding(4.dp),
                        tint = templateColors().headerTitle,
                    )
                }
            }
        }
        // Visibility is tied to followed, not to whether a subtitle exists. When followed is true
        // but the subtitle is null or empty, the block is present but draws nothing.
        AnimatedVisibility(
            modifier = Modifier,
            visible = followed,
            enter = slideInVertically(),
            exit = slideOutVertically(),
        ) {
            // takeIf turns an empty string into null, so subtitle "" and subtitle null both render
            // nothing here.
            subtitle?.takeIf { it.isNotEmpty() }?.let { text ->
                Spacer(Modifier.padding(top = 2.dp))
                // Uses an inline 14 sp bold style in the header subtitle colour.
                // includeFontPadding = false drops the extra platform font padding, so the text
                // sits tighter within its 20 dp minimum height.
                ScaleText(
                    text = text,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 20.dp)
                            .padding(horizontal = templateDimens().horizontalPadding),
                    style =
                        TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = templateColors().headerSubtitle,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                )
            }
        }
    }
}

/*
 * Draws a section header as a Compose column that acts as one tappable accessibility heading, or
 * an error text when the name is empty. With trailing content, the name and a small 16dp icon are
 * grouped at the start and the trailing content is pushed to the far end. Without it, the name
 * fills the row and a 32dp icon appears only when the header is clickable. In both layouts an
 * optional subtitle follows, and a tap sends HeaderClickEvent.HeaderTitleClicked through
 * onSectionEvent.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.samsung.android.app.spage.DrawableResources
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.template.event.HeaderClickEvent
import com.samsung.android.app.spage.news.ui.template.theme.getPillShape
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateTypographies

@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    sectionName: String,
    subtitle: String?,
    clickable: Boolean,
    showSubtitle: Boolean = false,
    emphasized: Boolean = false,
    onSectionEvent: (UiEvent) -> Unit,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // Only an exactly empty name takes this path; a name of spaces still renders a normal header.
    // ErrorText gets defaultSectionName as a function reference and the function returns right
    // after it, so no header, click handler or heading semantics are created.
    if (sectionName.isEmpty()) {
        return ErrorText(text = ::defaultSectionName)
    }

    // Read once here; the null check below picks which of the two layouts is built.
    val trailing = trailingContent

    // Order matters: half the vertical padding sits outside the pill clip and half inside, so the
    // clickable pill keeps a margin around it. For example, verticalPadding 16dp gives 8dp outside
    // and 8dp inside. Clipping before bounceClickable cuts whatever it draws to the pill.
    // semantics(true) merges the children, so the whole column is announced as one heading.
    Column(
        modifier = modifier
            .padding(if (emphasized) 10.dp else 0.dp)
            .padding(vertical = (getTemplateDimens().verticalPadding / 2))
            .clip(shape = getPillShape())
            .bounceClickable(
                enabled = clickable,
                onClick = { onSectionEvent(HeaderClickEvent.HeaderTitleClicked) },
                feedbackType = BounceFeedbackType.TextOnly,
            )
            .padding(vertical = (getTemplateDimens().verticalPadding / 2))
            .semantics(true) {
                heading()
            },
    ) {
        if (trailing != null) {
            // IntrinsicSize.Min fixes the row height to its tallest child's minimum intrinsic
            // height, which gives the fillMaxHeight icon column below a bounded height to split.
            Row(
                modifier = Modifier
                    .padding(start = getTemplateDimens().horizontalPadding)
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight with fill = false lets the name group shrink to leave room for the
                // trailing content without being stretched, so SpaceBetween can still push the
                // trailing content to the end.
                Row(
                    modifier = Modifier.weight(1f, fill = false),
                ) {
                    // Dropping font padding brings the text box closer to the glyphs, so the
                    // top-aligned icon column lines up with the visible text.
                    ScaleText(
                        text = sectionName,
                        modifier = Modifier.weight(1f, fill = false),
                        color = getTemplateColors().primaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = getTemplateTypographies().sectionHeadlineLarge.copy(
                            platformStyle = PlatformTextStyle(includeFontPadding = false)
                        ),
                    )

                    Spacer(Modifier.width(4.dp))

                    // The column splits the row height 34/66: for a 30dp row the spacer takes
                    // about 10.2dp and the icon slot about 19.8dp. The icon, capped at 16dp and
                    // not forced to fill, ends up just below the text's top.
                    Column(
                        modifier = Modifier
                            .align(Alignment.Top)
                            .fillMaxHeight(),
                    ) {
                        Spacer(Modifier.weight(0.34f))

                        Icon(
                            painter = painterResource(DrawableResources.ic_back_light),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp).weight(0.66f, fill = false),
                            tint = getTemplateColors().primaryText,
                        )
                    }
                }

                // Invoked after the name group, so it lands at the row's end.
                trailing()
            }

            // The subtitle and its spacer appear only when showSubtitle is true and subtitle is
            // neither null nor empty. This branch ignores emphasized and keeps font padding.
            if (showSubtitle) {
                subtitle?.takeIf { it.isNotEmpty() }?.let {
                    // Padding on an empty Spacer yields a fixed 2dp gap above the subtitle.
                    Spacer(modifier = Modifier.padding(top = 2.dp))
                    ScaleText(
                        text = it,
                        modifier = Modifier
                            .padding(horizontal = getTemplateDimens().horizontalPadding)
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        style = TextStyle(
                            color = getTemplateColors().secondaryText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    )
                }
            }
        } else { // not trailing
            Row(
                modifier = Modifier
                    .padding(horizontal = getTemplateDimens().horizontalPadding)
                    .wrapContentHeight()
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A full weight makes the name take all width the icon leaves, so the icon is
                // pinned to the row's end and long names end in an ellipsis.
                ScaleText(
                    text = sectionName,
                    modifier = Modifier.weight(1f),
                    color = when {
                        emphasized -> getTemplateColors().primaryTextEmphasized
                        else -> getTemplateColors().primaryText
                    },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = getTemplateTypographies().sectionHeadlineLarge
                )
                // The arrow icon is shown only for clickable headers, matching the enabled flag
                // given to bounceClickable. Size 32dp followed by 4dp padding leaves a 24dp drawn
                // glyph.
                if (clickable) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(DrawableResources.ic_back_light),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .padding(4.dp),
                        tint = when {
                            emphasized -> getTemplateColors().primaryTextEmphasized
                            else -> getTemplateColors().primaryText
                        },
                    )
                }
            }

            // Unlike the trailing layout, this subtitle switches to the emphasized color and drops
            // font padding.
            if (showSubtitle) {
                subtitle?.takeIf { it.isNotEmpty() }?.let {
                    Spacer(modifier = Modifier.padding(top = 2.dp))
                    ScaleText(
                        text = it,
                        modifier = Modifier
                            .padding(horizontal = getTemplateDimens().horizontalPadding)
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        style = TextStyle(
                            color = when {
                                emphasized -> getTemplateColors().secondaryTextEmphasized
                                else -> getTemplateColors().secondaryText
                            },
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            platformStyle = PlatformTextStyle(
                                includeFontPadding = false
                            )
                        )
                    )
                }
            }
        }
    }
}

/**
 * Text shown by ErrorText when sectionName is empty.
 */
private fun defaultSectionName(): String = "No SectionName"

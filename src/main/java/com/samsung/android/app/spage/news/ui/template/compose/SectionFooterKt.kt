/*
 * Draws a section footer as one pill-shaped, tappable row with a one-line label and a small
 * trailing icon. A tap sends TemplateEvent.FooterMoreNewsClicked.Instance to the caller's
 * onSectionEvent callback. The background type picks one of two theme colors, which is used for
 * both the label and the icon tint. The order of the row's modifier chain decides where the pill
 * outline, press feedback and spacing fall.
 */
package com.samsung.android.app.spage.news.ui.template.compose

import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.compose.Text
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.theme.fontFamily
import com.samsung.android.app.spage.news.ui.template.event.TemplateEvent
import com.samsung.android.app.spage.news.ui.template.model.BackgroundType
import com.samsung.android.app.spage.news.ui.template.theme.pillShape
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens

/**
 * The caller's modifier goes on the full-width outer Column, and the text is shown as given, cut
 * to a single line.
 */
@Composable
fun SectionFooter(
    modifier: Modifier = Modifier,
    text: String,
    backgroundType: BackgroundType = BackgroundType.UNSPECIFIED,
    onSectionEvent: (UiEvent) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first padding leaves half of each theme padding outside the pill. clip then bounds
        // what bounceClickable and the content draw to the pill shape. semantics merges the label
        // and icon into one button node, and the last padding puts the other half inside the pill.
        // With a horizontalPadding of 20 dp, that is 10 dp of margin plus 10 dp of inner space
        // before the text. heightIn keeps the row at least 48 dp tall.
        Row(
            modifier = Modifier
                .heightIn(min = 48.dp)
                .padding(horizontal = templateDimens.horizontalPadding / 2f, vertical = templateDimens.verticalPadding / 2f)
                .clip(pillShape)
                .bounceClickable(
                    feedbackType = BounceFeedbackType.TextOnly,
                    onClick = { onSectionEvent(TemplateEvent.FooterMoreNewsClicked.Instance) },
                )
                .semantics(mergeDescendants = true) { role = Role.Button }
                .padding(horizontal = templateDimens.horizontalPadding / 2f, vertical = templateDimens.verticalPadding / 2f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // SOLID_COLOR selects textOnSolid, while GRADATION_COLOR and UNSPECIFIED both use
            // textOnGradation, so the default parameter gets the gradation color.
            val textColor = when (backgroundType) {
                BackgroundType.SOLID_COLOR -> templateColors.textOnSolid
                BackgroundType.GRADATION_COLOR,
                BackgroundType.UNSPECIFIED,
                -> templateColors.textOnGradation
            }
            // weight with fill = false lets the label take only the width it needs but shrink when
            // space runs short. A long label then ellipsizes on its single line while the spacer
            // and icon stay in view.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .wrapContentHeight()
                    .align(Alignment.CenterVertically),
                color = textColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.fontFamily(),
                    lineHeight = 25.sp,
                ),
            )
            Spacer(modifier = Modifier.width(4.dp))
            // There is no content description because the merged semantics lets the label speak
            // for the button. The tint repeats the textColor mapping, so a new BackgroundType must
            // be handled in both when expressions.
            Icon(
                painter = painterResource(R.drawable.ic_back_light),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                tint = when (backgroundType) {
                    BackgroundType.SOLID_COLOR -> templateColors.textOnSolid
                    BackgroundType.GRADATION_COLOR,
                    BackgroundType.UNSPECIFIED,
                    -> templateColors.textOnGradation
                },
            )
        }
    }
}

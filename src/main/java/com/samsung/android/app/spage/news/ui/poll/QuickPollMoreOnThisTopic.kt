/*
 * Draws the footer under a quick poll in two layouts. B1 is a tappable block with a caption, the
 * poll's topic title and an arrow icon. B2 is a centered outlined button. Both report taps through
 * the callbacks they are given, and both use data.hasUserChoice() to decide whether
 * QuickPollCollapseButton is shown. That button keeps its rotation and alpha targets in remembered
 * state, sets them from expanded in an effect, and animates toward them with one shared tween.
 */
package com.samsung.android.app.spage.news.ui.poll

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.hasUserChoice
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.modifier.BounceFeedbackType
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.poll.animation.PollAnimationSpecs
import com.samsung.android.app.spage.news.ui.template.theme.background
import com.samsung.android.app.spage.news.ui.template.theme.TemplateTheme
import com.samsung.android.app.spage.news.ui.template.theme.templateColors

/**
 * The outer column is a single bounce-clickable target that calls onMoreThisTopicPressed, and its
 * feedback shape rounds only the bottom corners, at 26 dp.
 */
@Composable
fun QuickPollMoreOnThisTopicB1(
    data: PollData,
    onMoreThisTopicPressed: () -> Unit,
    onCollapsePressed: () -> Unit,
) {
    // The fill is the template background color at 10% alpha.
    Column(
        modifier = Modifier
            .background(background.copy(alpha = 0.1f))
            .bounceClickable(
                feedbackType = BounceFeedbackType.Plain,
                shape = RoundedCornerShape(0.dp, 0.dp, 26.dp, 26.dp),
                onClick = {
                    onMoreThisTopicPressed()
                },
            ),
        horizontalAlignment = Alignment.Start,
    ) {
        // Merging descendants turns the caption, title and arrow into one accessibility node
        // announced as a button.
        Column(
            modifier =
                Modifier
                    .semantics(mergeDescendants = true) {
                        role = Role.Button
                    }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // 1-line text
            ScaleText(
                text = stringResource(R.string.news_gai_quick_poll_more_on_this_topic),
                color = TemplateTheme.colors.textPrimary.copy(alpha = 0.6f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.appFontFamily(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // The title takes weight(1f), so it fills the width the arrow leaves and wraps to at
            // most two lines instead of squeezing the 16 dp icon.
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ScaleText(
                    text = data.topicTitle,
                    modifier = Modifier.weight(1f),
                    color = TemplateTheme.colors.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.appFontFamily(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.CenterStart,
                ) {
                    ScaleText(
                        text = "",
                        color = TemplateTheme.colors.textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.appFontFamily(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )

                    // The icon has no description of its own because the merged semantics above
                    // already describe the row, and it is tinted to the primary text color.
                    Image(
                        painter = painterResource(id = R.drawable.ic_back_light),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(TemplateTheme.colors.textPrimary),
                    )
                }
            }
        }

        // The visibility and expanded both read hasUserChoice(), so while this content is shown
        // the button is expanded. Once the user picks an option, the button fades and scales in
        // with the smooth specs.
        AnimatedVisibility(
            visible = data.hasUserChoice(),
            enter = PollAnimationSpecs.INSTANCE.fadeScaleEnterSmooth,
            exit = PollAnimationSpecs.INSTANCE.fadeScaleExitSmooth,
        ) {
            QuickPollCollapseButton(
                modifier =
                    Modifier
                        .fillMaxWidth(),
                expanded = data.hasUserChoice(),
                onCollapsePressed = onCollapsePressed,
            )
        }

        AnimatedVisibility(
            visible = !data.hasUserChoice(),
            enter = PollAnimationSpecs.INSTANCE.fadeScaleEnterBasic,
            exit = PollAnimationSpecs.INSTANCE.fadeScaleExitBasic,
        ) {
        }
    }
}

/**
 * When expanded is true the targets become -180 degrees and alpha 1, and when it is false they
 * become 0 and 0. Both the outer column and the icon attach their own bounceClickable that calls
 * onCollapsePressed.
 */
@Composable
fun QuickPollCollapseButton(
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onCollapsePressed: () -> Unit,
) {
    // The context is captured here so the semantics block below can resolve the collapse label
    // string.
    val context = LocalContext.current

    // These hold targets, not the drawn values. Because both start at 0, a first composition with
    // expanded true animates from upright and transparent to -180 degrees and opaque, rather than
    // appearing already turned.
    var rotation by remember { mutableFloatStateOf(0f) }
    var alpha by remember { mutableFloatStateOf(0f) }

    // Rotation and alpha use the same spec, so the spin and the fade stay in step.
    val animatedRotation by animateFloatAsState(
        targetValue = rotation,
        animationSpec = PollAnimationSpecs.INSTANCE.getEmphasizedDelayedTween(),
        label = "collapseButtonRotation",
    )
    val animatedAlpha by animateFloatAsState(
        targetValue = alpha,
        animationSpec = PollAnimationSpecs.INSTANCE.getEmphasizedDelayedTween(),
        label = "collapseButtonAlpha",
    )
    val colors = LocalPollColor.current

    // The effect is keyed on expanded, so the targets are reassigned only when that flag changes,
    // not on every recomposition.
    LaunchedEffect(expanded) {
        rotation = if (expanded) -180f else 0f
        alpha = if (expanded) 1f else 0f
    }

    Column(
        modifier = modifier.bounceClickable(
            onClick = {
                onCollapsePressed()
            },
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The shape is clipped before the click is attached, so the press area follows the rounded
        // 44 dp bounds. The 10 dp padding inside the 44 dp size leaves 24 dp for the spinner
        // drawable.
        Image(
            painter = painterResource(R.drawable.ic_spinner),
            contentDescription = null,
            modifier =
                Modifier
                    .clip(RoundedCornerShape(44.dp))
                    .bounceClickable(
                        onClick = {
                            onCollapsePressed()
                        },
                    )
                    .size(44.dp)
                    .padding(10.dp)
                    .graphicsLayer {
                        // These values are read inside the graphicsLayer block, so each animation
                        // frame updates the layer rather than the layout.
                        rotationZ = animatedRotation
                        this.alpha = animatedAlpha
                    }
                    .semantics(mergeDescendants = true) {
                        // The image passes a null contentDescription, so the label comes from this
                        // semantics block, and TalkBack reads the collapse string as a button.
                        contentDescription = context.getString(R.string.news_gai_quick_poll_collapse)
                        role = Role.Button
                    },
            colorFilter = ColorFilter.tint(colors.pollCollapseImageTint),
        )
    }
}

/**
 * In B2 the collapse button is added or removed without any animation. When no choice has been
 * made, a 24 dp spacer takes its place so the space below the button remains.
 */
@Composable
fun QuickPollMoreOnThisTopicB2(
    data: PollData,
    onMoreThisTopicPressed: () -> Unit,
    onCollapsePressed: () -> Unit
) {
    Column {
        QuickMoreOnThisTopicButtonB2(
            onClick = onMoreThisTopicPressed
        )
        if (data.hasUserChoice()) {
            QuickPollCollapseButton(
                modifier = Modifier.fillMaxWidth(),
                expanded = data.hasUserChoice(),
                onCollapsePressed = onCollapsePressed
            )
        } else {
            Spacer(
                modifier = Modifier.height(24.dp)
            )
        }
    }
}

@Composable
private fun QuickMoreOnThisTopicButtonB2(
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A transparent container with primary-colored content makes the button read as an
        // outline-only control.
        val oneUiButtonColors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = templateColors.textPrimary
        )

        // The 1 dp outline uses the template background color at 40% alpha.
        val buttonBorder = BorderStroke(
            1.dp,
            background.copy(alpha = 0.4f)
        )

        // The size is fixed at 216 x 44 dp whatever the label length. The label comes from a
        // the string resource.
        OneUiButton(
            onClick = { onClick() },
            modifier = Modifier.size(
                width = 216.dp,
                height = 44.dp
            ),
            colors = oneUiButtonColors,
            border = buttonBorder,
        ) {
            // The label is centered, kept to one line and ellipsized when it is wider than the
            // fixed button.
            ScaleText(
                text = stringResource(R.string.news_gai_quick_poll_more_on_this_topic),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.appFontFamily(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/*
 * Renders a trivia question card from a nullable question: a rounded, colored box with a cropped
 * background pattern, the question text and one outlined button per answer choice. The window
 * class from the display info picks the layout, stacking the title over the answers on Small and
 * Compact and splitting them into two equal-width columns on Medium and Expanded. Taps on the card
 * body and on each answer button all call the same onItemClicked callback with no argument, so the
 * callback does not receive the chosen answer. A null question shows an error text in place of the
 * card.
 */
package com.samsung.android.app.spage.news.ui.game

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.news.ui.compose.Text
import com.samsung.android.app.spage.news.ui.compose.modifier.bounceClickable
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.compose.theme.AppFonts
import com.samsung.android.app.spage.news.ui.compose.theme.appFontFamily
import com.samsung.android.app.spage.news.ui.compose.util.ErrorText
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.template.theme.CardShape
import com.samsung.android.app.spage.news.ui.template.theme.OutlineColor
import com.samsung.android.app.spage.news.ui.template.theme.templateColors
import com.samsung.android.app.spage.news.ui.template.theme.templateDimens
import com.samsung.thesix.GameStatusManager
import com.samsung.thesix.R

@Composable
fun TheSixQuizBody(
    modifier: Modifier = Modifier,
    question: GameStatusManager.TriviaQuestion?,
    onItemClicked: () -> Unit,
) {
    // The let block yields the Box's Unit result, which is non-null, so the elvis branch runs only
    // when question itself is null.
    question?.let { quiz ->
        val windowClass = rememberDisplayInfo().windowClass
        Box(
            modifier = modifier
                .fillMaxWidth()
                .clip(CardShape)
                .background(getTheSixColors().mainBackground),
        ) {
            // matchParentSize sizes the pattern to the Box after the Column is measured, so the
            // image never enlarges the card, and Crop fills that area and trims the overflow.
            Image(
                painter = painterResource(R.drawable.background_pattern_mobile),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
            // bounceClickable comes before padding, so the clickable area includes the padding and
            // the space around the question text as well as the content.
            Column(
                modifier = Modifier
                    .bounceClickable(onClick = onItemClicked)
                    .padding(
                        horizontal = templateDimens().horizontalPadding,
                        vertical = getTheSixDimens().cardInsidePaddingVertical,
                    ),
            ) {
                when (windowClass) {
                    WindowClass.Small, WindowClass.Compact -> {
                        TheSixQuestionTitle(quiz.question)
                        Spacer(modifier = Modifier.height(getTheSixDimens().columnPadding))
                        TheSixAnswerOptions(
                            options = quiz.answerChoices, onItemClicked = onItemClicked
                        )
                    }

                    WindowClass.Medium, WindowClass.Expanded -> {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(getTheSixDimens().columnPadding),
                        ) {
                            // Both columns have weight 1f, so each gets half of the row width left
                            // after the columnPadding gap, and a long question wraps inside its
                            // half.
                            Column(modifier = Modifier.weight(1f)) {
                                TheSixQuestionTitle(quiz.question)
                            }
                            Column(modifier = Modifier.weight(1f)) {
                                TheSixAnswerOptions(
                                    options = quiz.answerChoices, onItemClicked = onItemClicked
                                )
                            }
                        }
                    }
                }
            }
        }
    } ?: ErrorText { "The data from Game API is not valid" }
}

/**
 * The title is capped at four lines with an ellipsis, so at a 26sp line height it is at most 104sp
 * tall however long the question is.
 */
@Composable
private fun TheSixQuestionTitle(title: String) {
    Text(
        text = title,
        color = getTheSixColors().mainText,
        fontSize = 24.sp,
        fontFamily = AppFonts.headline,
        lineHeight = 26.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 4,
    )
}

/**
 * Answers appear top to bottom in list order with listPadding between them, and an empty list
 * draws an empty column.
 */
@Composable
private fun TheSixAnswerOptions(options: List<String>, onItemClicked: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(getTheSixDimens().listPadding),
    ) {
        options.forEach { answer ->
            AnswerOption(answer, onItemClicked)
        }
    }
}

/**
 * Each answer gets a full-width button with a 40dp minimum height, and because the label is
 * limited to one line, a long answer is cut with an ellipsis instead of making the button taller.
 */
@Composable
private fun AnswerOption(answer: String, onItemClicked: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        // onClick only forwards to onItemClicked, so every answer button acts the same, and the
        // transparent container lets the card background show through with the 40% alpha outline
        // as the visible edge.
        OneUiButton(
            onClick = {
                onItemClicked()
            },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 40.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = templateColors().textPrimary,
            ),
            border = BorderStroke(1.dp, OutlineColor.copy(alpha = 0.4f)),
        ) {
            Text(
                text = answer,
                color = getTheSixColors().mainText,
                fontSize = 14.sp,
                fontFamily = FontFamily.appFontFamily,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

}

/*
 * Renders a themed score card for a trivia game from one TheSixGameUiData value and passes a
 * button click back as a TheSixSectionEvent. TheSixScoreBody stacks a title, a score-and-level
 * row, a countdown line and an outlined button over a cropped background pattern. Layout choices
 * read the current window class through rememberDisplayInfo: Small and Compact windows stack each
 * icon above its text, Medium and Expanded place them side by side, and the vertical gaps change
 * per class. No state is kept here, and every shown value comes from the data object.
 */
package com.samsung.android.app.spage.news.ui.game

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.oneui.OneUiButton
import com.samsung.android.app.spage.news.ui.compose.theme.RobotoCondensedFonts
import com.samsung.android.app.spage.news.ui.compose.theme.getRegularFontFamily
import com.samsung.android.app.spage.news.ui.compose.windowclass.WindowClass
import com.samsung.android.app.spage.news.ui.compose.windowclass.rememberDisplayInfo
import com.samsung.android.app.spage.news.ui.game.event.TheSixSectionEvent
import com.samsung.android.app.spage.news.ui.game.event.util.GameTimeUtils
import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import com.samsung.android.app.spage.news.ui.template.theme.CardShape
import com.samsung.android.app.spage.news.ui.template.theme.OutlineColor
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateColors
import com.samsung.android.app.spage.news.ui.template.theme.getTemplateDimens
import com.samsung.thesix.Drawables

import java.util.Date

/**
 * Shows a streak icon and a one-line accent label, centred across the full width; a null date
 * leaves only the label.
 */
@Composable
private fun NewQuestionsIn(modifier: Modifier = Modifier, date: Date?) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(Drawables.icon_streak),
            contentDescription = null,
            modifier = Modifier.size(getTheSixDimens().smallIconSize),
            tint = getTheSixColors().accent,
        )
        Spacer(Modifier.width(8.dp))
        // The remaining time and its leading space are added only for a non-null date; for null,
        // let yields null and orEmpty turns it into an empty suffix, so no trailing space appears.
        ScaleText(
            text = stringResource(SpageStringIds.the_six_news_question_in) +
                date?.let { " " + GameTimeUtils.getRemainingTime(it) }.orEmpty(),
            color = getTheSixColors().accent,
            fontSize = 14.sp,
            fontFamily = FontFamily.getRegularFontFamily(),
            fontWeight = FontWeight.Bold,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Full-width outlined button whose click hands the whole data object back to the caller inside
 * ResultAndTidbitsClicked, so the handler receives the same snapshot that was rendered.
 */
@Composable
private fun ResultsAndTidbitsButton(gameUiData: TheSixGameUiData, onSectionEvent: (TheSixSectionEvent) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        // A transparent container with a 40%-alpha outline gives a bordered, unfilled button;
        // defaultMinSize keeps it at least 40dp tall while letting larger content grow it.
        OneUiButton(
            onClick = { onSectionEvent(TheSixSectionEvent.ResultAndTidbitsClicked(gameUiData)) },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 40.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = getTemplateColors().secondary,
            ),
            border = BorderStroke(1.dp, OutlineColor.copy(alpha = 0.4f)),
        ) {
            Text(
                text = "",
            )
        }
    }
}

@Composable
private fun Score() {
    ScaleText(
        text = stringResource(SpageStringIds.the_six_score),
        color = getTheSixColors().mainText,
        fontSize = 14.sp,
        fontFamily = FontFamily.getRegularFontFamily(),
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Stacks the score label over the number, 2dp apart and centred; both layouts of TheSixScore use
 * it.
 */
@Composable
private fun ScoreAndNumbers(score: Int) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Score()
        Spacer(Modifier.height(2.dp))
        ScoreNumbers(score)
    }
}

/**
 * Two texts sit in one Row with no spacer: the score in the dimmed colour, then the total string
 * in the main colour, so a score of 4 renders "4" immediately followed by that string.
 */
@Composable
private fun ScoreNumbers(score: Int) {
    Row {
        ScaleText(
            text = score.toString(),
            color = getTheSixColors().mainTextDimmed,
            fontSize = 24.sp,
            fontFamily = FontFamily.getRegularFontFamily(),
            fontWeight = FontWeight.Bold,
            lineHeight = 26.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        ScaleText(
            text = stringResource(SpageStringIds.the_six_score_total),
            color = getTheSixColors().mainText,
            fontSize = 24.sp,
            fontFamily = FontFamily.getRegularFontFamily(),
            fontWeight = FontWeight.Bold,
            lineHeight = 26.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * The heading uses the bold condensed family, unlike the other texts, which use the regular
 * family.
 */
@Composable
private fun ScoreTitle() {
    ScaleText(
        text = stringResource(SpageStringIds.the_six_your_score),
        color = getTheSixColors().mainTextDimmed,
        fontSize = 24.sp,
        fontFamily = RobotoCondensedFonts.getBoldFontFamily(),
        lineHeight = 26.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Level half of the row. Small and Compact windows stack the tinted gem above the level text,
 * centred. Medium and Expanded windows put them in a row that starts 40dp after this half's
 * leading edge, next to the divider, so the content faces the divider.
 */
@Composable
private fun TheSixLevel(modifier: Modifier = Modifier, sectionName: String, level: Int, levelPoints: Int) {
    val deviceType = rememberDisplayInfo().windowClass
    // The window class is read here separately from the parent, so each half chooses its own
    // layout.
    when (deviceType) {
        WindowClass.Small, WindowClass.Compact -> {
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LevelIcon(levelPoints)
                Spacer(Modifier.height(8.dp))
                LevelAndTitle(
                    alignment = Alignment.CenterHorizontally,
                    title = sectionName,
                    level = level,
                )
            }
        }

        WindowClass.Medium, WindowClass.Expanded -> {
            Row(
                modifier = modifier.padding(start = 40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LevelIcon(levelPoints)
                Spacer(Modifier.width(24.dp))
                LevelAndTitle(
                    alignment = Alignment.Start,
                    title = sectionName,
                    level = level,
                )
            }
        }
    }
}

/**
 * Score half, mirroring TheSixLevel. In Medium and Expanded windows the content is pushed to the
 * end with 40dp end padding, so together with the level half's start alignment both groups sit
 * symmetrically around the divider.
 */
@Composable
private fun TheSixScore(modifier: Modifier = Modifier, score: Int) {
    val deviceType = rememberDisplayInfo().windowClass
    when (deviceType) {
        WindowClass.Small, WindowClass.Compact -> {
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                GemIcon()
                Spacer(Modifier.height(8.dp))
                ScoreAndNumbers(score)
            }
        }

        WindowClass.Medium, WindowClass.Expanded -> {
            Row(
                modifier = modifier.padding(end = 40.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GemIcon()
                Spacer(Modifier.width(24.dp))
                ScoreAndNumbers(score)
            }
        }
    }
}

/**
 * Splits the width into two equal halves, each weighted 1f, with a 1dp divider between them.
 */
@Composable
private fun TheSixScoreAndLevel(score: Int, sectionName: String, level: Int, levelPoints: Int) {
    // IntrinsicSize.Min sizes the row to its children's intrinsic height, so the divider spans
    // exactly the height of the taller half.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
    ) {
        TheSixScore(modifier = Modifier.weight(1f), score = score)
        VerticalDivider(thickness = 1.dp, color = getTheSixColors().mainText)
        TheSixLevel(
            modifier = Modifier.weight(1f),
            sectionName = sectionName,
            level = level,
            levelPoints = levelPoints,
        )
    }
}

/**
 * Entry point for the card. Everything, including every colour and dimension getter used below, is
 * composed inside TheSixGameTheme.
 */
@Composable
internal fun TheSixScoreBody(
    modifier: Modifier = Modifier,
    triviaGameData: TheSixGameUiData,
    onSectionEvent: (TheSixSectionEvent) -> Unit,
) {
    TheSixGameTheme {
        val deviceType = rememberDisplayInfo().windowClass
        // Sets the vertical gap above and below the score row. The when is an expression without
        // else, so it must cover every WindowClass value: Compact and Expanded get 60dp, Small
        // gets 32dp and Medium gets 16dp.
        val padding = when (deviceType) {
            WindowClass.Compact, WindowClass.Expanded -> 60.dp
            WindowClass.Small -> 32.dp
            WindowClass.Medium -> 16.dp
        }
        // Clipping to CardShape before drawing the background makes both the fill and the pattern
        // image follow the card's corners.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .clip(CardShape)
                .background(getTheSixColors().mainBackground),
        ) {
            // matchParentSize gives the pattern the Box size defined by the Column without
            // affecting that size; Crop fills the area and trims overflow.
            Image(
                painter = painterResource(Drawables.background_pattern_mobile),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier.padding(
                    horizontal = getTemplateDimens().horizontalPadding,
                    vertical = getTheSixDimens().cardInsidePaddingVertical,
                ),
            ) {
                ScoreTitle()
                Spacer(Modifier.height(padding))
                // The arguments are remapped. The level string becomes the section title,
                // levelPoints becomes the shown level number, and gemTintColorResource reaches
                // LevelIcon as a colour resource id. A null score or levelPoints falls back to 0
                // and a null level to empty text. gemTintColorResource has no fallback, so it must
                // name an existing colour resource.
                TheSixScoreAndLevel(
                    score = triviaGameData.score ?: 0,
                    sectionName = triviaGameData.level.orEmpty(),
                    level = triviaGameData.levelPoints ?: 0,
                    levelPoints = triviaGameData.gemTintColorResource,
                )
                Spacer(Modifier.height(padding))
                // A missing next schedule or start time passes null, which shows the label without
                // a countdown.
                NewQuestionsIn(date = triviaGameData.nextSchedule?.sessionStart)
                Spacer(Modifier.height(10.dp))
                ResultsAndTidbitsButton(
                    triviaGameData,
                    onSectionEvent,
                )
            }
        }
    }
}

/**
 * Draws the rainbow gem with Color.Unspecified, so the Icon keeps the drawable's own colours
 * instead of tinting it.
 */
@Composable
internal fun GemIcon() {
    Icon(
        painter = painterResource(Drawables.icon_gem_rainbow),
        contentDescription = null,
        modifier = Modifier.size(getTheSixDimens().largeIconSize),
        tint = Color.Unspecified,
    )
}

/**
 * Passes the level number as the format argument of the level string resource.
 */
@Composable
private fun Level(level: Int) {
    ScaleText(
        text = stringResource(SpageStringIds.the_six_level, level),
        color = getTheSixColors().mainText,
        fontSize = 14.sp,
        fontFamily = FontFamily.getRegularFontFamily(),
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Places the level line over the title with a 2dp gap. The caller supplies the alignment, so
 * narrow windows centre the text and wide windows align it to the start.
 */
@Composable
private fun LevelAndTitle(
    alignment: Alignment.Horizontal,
    title: String,
    level: Int,
) {
    Column(
        horizontalAlignment = alignment,
    ) {
        Level(level)
        Spacer(Modifier.height(2.dp))
        LevelTitle(title)
    }
}

// The gray gem is tinted with the color resource given by level.
@Composable
private fun LevelIcon(level: Int) {
    // BlendMode.Modulate multiplies each pixel of the gray gem by the tint colour, so the shading
    // survives and transparent pixels stay transparent.
    Image(
        painter = painterResource(Drawables.gem_gray),
        contentDescription = null,
        modifier = Modifier.size(getTheSixDimens().largeIconSize),
        colorFilter = ColorFilter.tint(colorResource(level), BlendMode.Modulate),
    )
}

/**
 * Shows the title in larger bold dimmed text on one line; a long title is cut off with an
 * ellipsis.
 */
@Composable
private fun LevelTitle(title: String) {
    ScaleText(
        text = title,
        color = getTheSixColors().mainTextDimmed,
        fontSize = 24.sp,
        fontFamily = FontFamily.getRegularFontFamily(),
        fontWeight = FontWeight.Bold,
        lineHeight = 26.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

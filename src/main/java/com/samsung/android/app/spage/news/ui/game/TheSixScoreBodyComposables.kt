/*
 * Holds composable lambdas for the game's score screen. One is a preview that renders
 * TheSixScoreBody inside the game theme with fixed sample data. The other is a single-line bold
 * tidbits label in the theme's main text color, read from the nearest TheSixGameTheme or from the
 * defaults when there is none.
 */
package com.samsung.android.app.spage.news.ui.game

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.compose.ScaleText
import com.samsung.android.app.spage.news.ui.compose.theme.fontFamily
import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import com.samsung.thesix.ColorResources
import com.samsung.thesix.GameStatusManager
import java.util.Date
import java.util.concurrent.TimeUnit

object TheSixScoreBodyComposables {
    /**
     * Captures the current time once, so both sample schedules share one reference point and stay
     * contiguous.
     */
    val scoreBodyPreview: @Composable () -> Unit = {
        val date = System.currentTimeMillis()
        TheSixGameTheme {
            // Sample state: the game is not ready and has no first question, with score 4 at level
            // Protege. The current session started 23 hours ago and ends in 1 hour, which is
            // exactly when the next 24-hour session begins.
            TheSixScoreBody(
                triviaGameData =
                    TheSixGameUiData(
                        gameReady = false,
                        firstQuestion = null,
                        score = 4,
                        level = "Protege",
                        levelPoints = 3,
                        gemTintColorResource = ColorResources.gem_green,
                        currentSchedule =
                            GameStatusManager.GameSchedule(
                                "sessionId",
                                Date(date - TimeUnit.HOURS.toMillis(23)),
                                Date(date + TimeUnit.HOURS.toMillis(1)),
                            ),
                        nextSchedule =
                            GameStatusManager.GameSchedule(
                                "sessionId",
                                Date(date + TimeUnit.HOURS.toMillis(1)),
                                Date(date + TimeUnit.HOURS.toMillis(25)),
                            ),
                        error = null,
                    ),
                onSectionEvent = {},
            )
        }
    }

    /**
     * Kept to one unwrapped line and ellipsized on overflow, so a long localized string cannot
     * grow the row's height.
     */
    val tidbitsComposable: @Composable () -> Unit = {
        ScaleText(
            stringResource(SpageStringIds.the_six_results_tidbits),
            color = getTheSixColors().mainText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.fontFamily(),
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/*
 * Fills the score summary page from the session points and results held in TriviaGlobal.gameData.
 * It shows the tier title and level, the correct count, the total score, the rounded average
 * speed, the streak, and one score box per answer. Each of the six ScoreBox holders looks up its
 * child views once, at construction, and the page tints each box's correct gem by its position.
 * show() then sets the visibility, text and tint of each box from its answer. show() needs both
 * sessionPoints and statsInfo; without either, it logs a warning and returns before super.show().
 */
package com.samsung.thesix.page

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.samsung.thesix.DimenResources
import com.samsung.thesix.IdResources
import com.samsung.thesix.StringResources
import com.samsung.thesix.TriviaController
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.TriviaPage
import com.samsung.thesix.util.TriviaUtil
import java.util.Locale

class YourScorePage(
    app: TriviaController,
    pageView: View
) : TriviaPage(app, "YourScorePage", pageView) {
    private val logTag5 = "NCD.Trivia.YourScorePage"

    private val gemImage: ImageView = pageView.findViewById(IdResources.your_score_gem_image)

    // level info
    private val tierTitle: TextView = pageView.findViewById(IdResources.tier_title)
    private val tierLevelText: TextView = pageView.findViewById(IdResources.trivia_tier_level_text)

    private val answersCorrectText: TextView = pageView.findViewById(IdResources.answers_correct)
    private val totalScoreText: TextView = pageView.findViewById(IdResources.total_score_text)

    // avg speed
    private val avgSpeedText: TextView = pageView.findViewById(IdResources.avg_speed_count_text)

    // current streak
    private val streakCountText: TextView = pageView.findViewById(IdResources.streak_count_text)
    private val streakIcon: ImageView = pageView.findViewById(IdResources.streak_icon)

    // score/answer boxes
    private val scoreBoxes = arrayOf(
        ScoreBox(app, pageView.findViewById(IdResources.score_1)),
        ScoreBox(app, pageView.findViewById(IdResources.score_2)),
        ScoreBox(app, pageView.findViewById(IdResources.score_3)),
        ScoreBox(app, pageView.findViewById(IdResources.score_4)),
        ScoreBox(app, pageView.findViewById(IdResources.score_5)),
        ScoreBox(app, pageView.findViewById(IdResources.score_6))
    )

    init {
        interactive = true
        cached = true

        // tint each box's correct-answer gem with the gem color for its position
        for (i in scoreBoxes.indices) {
            // getGemColor is indexed by box position 0 to 5. show() uses the same index, so a
            // box's speed label and lightning icons match its gem tint.
            val gemColor = app.getGemColor(i)
            val scoreBox = scoreBoxes[i]
            scoreBox.gemCorrect.setColorFilter(gemColor)
        }
    }

    override fun getPageId() = "your_score_page"

    override fun show() {
        val pointsInfo = TriviaGlobal.gameData.sessionPoints
        val statsInfo = TriviaGlobal.gameData.statsInfo

        // Returning here skips super.show(), so the page is never shown without both the points
        // and the results data.
        if (pointsInfo == null) {
            Log.w(logTag5, "TriviaGlobal.gameInfo.triviaPoints null")
            return
        } else if (statsInfo == null) {
            Log.w(logTag5, "TriviaGlobal.gameInfo.triviaResults null")
            return
        } else {
            // tint the main gem image with the tier level's category color
            val tint = app.getCategoryColor(pointsInfo.newTierLevel)
            TriviaUtil.tintImage(gemImage, tint)

            // level info
            tierTitle.text = pointsInfo.newTierLevelText
            tierLevelText.text = "${app.context.getString(StringResources.level)} ${pointsInfo.newTierLevel}"

            // answers correct / score text
            answersCorrectText.text = pointsInfo.correct.toString()
            totalScoreText.text = pointsInfo.totalScore.toString()

            // average response speed text
            val avgResponseTime: Int =
                Math.round(statsInfo.averageResponseTime).coerceAtLeast(1)
            avgSpeedText.text = "${avgResponseTime}s"

            // current streak count text
            TriviaUtil.tintImage(streakIcon, tint)
            val streakCount = statsInfo.currentStreak
            // The singular is used only for exactly 1: 0 shows "0 days", 1 shows "1 day" and 2
            // shows "2 days".
            streakCountText.text = "$streakCount ${if (streakCount==1) "day" else "days"}"

            // correct answer gems, speed text, points earned text
            for (i in 0 until pointsInfo.answerDetails.size) {
                val answerDetail = pointsInfo.answerDetails[i]
                val isCorrect = answerDetail.correct
                // A super-fast answer gets both lightning icons and an intermediate one gets only
                // the first.
                val isMedium = app.isIntermediateSpeed(answerDetail.responseTime)
                val isFast = app.isSuperFastSpeed(answerDetail.responseTime)

                val scoreBox = scoreBoxes[i]

                // gem color for this answer's position
                val color = app.getGemColor(i)

                // Exactly one of the two gems is visible. INVISIBLE keeps the hidden gem's layout
                // space, so the box does not shift between answers.
                scoreBox.gemCorrect.visibility = if (isCorrect) View.VISIBLE else View.INVISIBLE
                scoreBox.gemIncorrect.visibility = if (isCorrect) View.INVISIBLE else View.VISIBLE

                // This uses the same rounding and floor as the average speed. Any time that rounds
                // to 1, such as 0.2 or 1.4, picks the singular "second" string.
                val responseTimeInt: Int =
                    Math.round(answerDetail.responseTime).coerceAtLeast(1)
                // Locale.ROOT makes the uppercasing independent of the device language.
                val speedText = answerDetail.speedText.uppercase(Locale.ROOT)
                val responseText =
                    app.context.getString(if (responseTimeInt==1) StringResources.second else StringResources.seconds, responseTimeInt)

                // A correct answer at intermediate or super-fast speed puts the time in the top
                // slot and the speed label in the bottom slot, both in the position's color. The
                // middle slot is hidden.
                if (isCorrect && (isMedium || isFast)) {
                    scoreBox.resultTopText.text = responseText
                    scoreBox.resultTopText.visibility = View.VISIBLE
                    scoreBox.resultMiddleText.visibility = View.INVISIBLE
                    // An empty speed label removes the bottom line with GONE instead of leaving a
                    // blank row.
                    scoreBox.resultBottomText.visibility = if (speedText.isEmpty()) View.GONE else View.VISIBLE
                    scoreBox.resultBottomText.text = speedText
                    scoreBox.resultBottomText.setTextColor(color)
                    TriviaUtil.tintImage(scoreBox.lightning1Icon, color)
                    TriviaUtil.tintImage(scoreBox.lightning2Icon, color)
                    scoreBox.lightning1Icon.visibility = if (isMedium || isFast) View.VISIBLE else View.GONE
                    scoreBox.lightning2Icon.visibility = if (isFast) View.VISIBLE else View.GONE
                } else if (isCorrect) {
                    scoreBox.resultMiddleText.text = responseText
                    scoreBox.resultMiddleText.visibility = View.VISIBLE
                    scoreBox.resultTopText.visibility = View.GONE
                    scoreBox.resultBottomText.visibility = View.GONE
                    scoreBox.lightning1Icon.visibility = View.GONE
                    scoreBox.lightning2Icon.visibility = View.GONE
                } else {
                    // incorrect answer, show the "Incorrect" text and no speed text
                    scoreBox.resultMiddleText.text = app.context.getString(StringResources.your_score_incorrect)
                    scoreBox.resultMiddleText.visibility = View.VISIBLE
                    scoreBox.resultTopText.visibility = View.GONE
                    scoreBox.resultBottomText.visibility = View.GONE
                    scoreBox.lightning1Icon.visibility = View.GONE
                    scoreBox.lightning2Icon.visibility = View.GONE
                }

                // The points line is written in every branch, incorrect answers included; for
                // example, 0 points shows "+0".
                val pointsText = answerDetail.points.toString()
                scoreBox.pointsEarnedText.text = "+$pointsText"
            }
        }

        // This is reached only when both data objects exist.
        super.show()
    }

    /**
     * Holds the views of one score box. They are found under the box's own root, so each of the
     * six boxes resolves the same ids to its own children.
     */
    class ScoreBox(
        app: TriviaController,
        scoreBoxRootView: View
    ) {
        private val rootView = scoreBoxRootView
        val gemCorrect: ImageView = scoreBoxRootView.findViewById(IdResources.gem_correct)
        val gemIncorrect: ImageView = scoreBoxRootView.findViewById(IdResources.gem_incorrect)
        val pointsEarnedText: TextView = scoreBoxRootView.findViewById(IdResources.points_earned)
        val resultMiddleText: TextView = scoreBoxRootView.findViewById(IdResources.result_middle_text)
        val resultTopText: TextView = scoreBoxRootView.findViewById(IdResources.result_top_text)
        val resultBottomText: TextView = scoreBoxRootView.findViewById(IdResources.result_bottom_text)
        val lightning1Icon: ImageView = scoreBoxRootView.findViewById(IdResources.lightning1_icon)
        val lightning2Icon: ImageView = scoreBoxRootView.findViewById(IdResources.lightning2_icon)

        init {
            if (!app.usesDexLayoutMode() &&
                app.isFoldableDevice() && !app.isLandscapeMode()) {
                // on a foldable in portrait outside DeX mode, set the speed text size
                // from the integer resource, divided by the system font scale
                val fontScale = TriviaUtil.getSystemFontScale(app.context)

                val sizeFromResource = app.context.resources.getInteger(DimenResources.your_score_speed_closed_folder_text_size)
                // A zero or negative font scale is skipped to avoid a bad division. Otherwise, a
                // resource value of 24 at font scale 1.2 sets 20. textSize is interpreted in sp,
                // which the system multiplies by the font scale, so the drawn size ends up close
                // to the resource value whatever the user's scale.
                if (fontScale > 0) {
                    resultBottomText.textSize = sizeFromResource / fontScale
                }
            }
        }
    }
}

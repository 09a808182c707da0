/*
 * Shows a paged, horizontally swipeable recap of up to six trivia questions, each with its answer
 * options, the share of players who picked each option, and an explanatory tidbit. Construction
 * lays the page views side by side once the root has a width, and SwipeListener turns horizontal
 * swipes into scrollToPage calls, which slide every page and then update the paging indicators and
 * answer bars. show() fills texts and collapses the bars, applyAnswerStyles marks the player's
 * choices and trims tidbit text that would run into the paging indicator bar, and updateAnswerBars
 * grows each page's bars the first time that page is reached. currentIndex, highestIndex and
 * scrolling are shared by these paths, and getMetadata/applyMetadata save and restore the first
 * two.
 */
package com.samsung.thesix.page

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.card.MaterialCardView
import com.samsung.thesix.ColorResources
import com.samsung.thesix.Dimens
import com.samsung.thesix.Drawables
import com.samsung.thesix.IdResources
import com.samsung.thesix.StringResources
import com.samsung.thesix.TriviaController
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.TriviaPage
import com.samsung.thesix.gamedata.TriviaRecap
import com.samsung.thesix.util.AnalyticsUtil
import com.samsung.thesix.util.TriviaUtil
import com.samsung.thesix.util.ViewAnimations
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.round

class TidbitsPage(app: TriviaController, pageView: View) : TriviaPage(app, "TidbitsPage", pageView) {

    /**
     * The page id is one-based, so currentIndex 0 gives "tidbits_page1"; scrollToPage reports this
     * id before and after a move.
     */
    override fun getPageId(): String {
        return "tidbits_page" + (currentIndex + 1)
    }

    /**
     * Saves only the visible page and the furthest page whose bars have been animated;
     * applyMetadata reads the same two keys.
     */
    override fun getMetadata(): String {
        Log.d(logTag4, "getRestoreMetadata")
        val metadata = JSONObject()
        metadata.put("current_index", currentIndex)
        metadata.put("highest_index", highestIndex)
        return metadata.toString()
    }

    override fun applyMetadata(restoreMetadata: String) {
        Log.d(logTag4, "handleRestoreMetadata $restoreMetadata")
        // An empty string returns before hasRestored is set, so show() still runs its normal
        // first-page animation.
        if (restoreMetadata.isEmpty()) return
        hasRestored = true
        val metadata = JSONObject(restoreMetadata)
        currentIndex = TriviaUtil.getIntFromJson(metadata, "current_index")
        highestIndex = TriviaUtil.getIntFromJson(metadata, "highest_index")

        // The 300 ms delay lets the pages get their widths first; bars for every page up to
        // highestIndex are snapped in with 1 ms, and the pages jump by whole page widths, e.g.
        // width 1080 and index 2 gives an offset of -2160.
        handler.postDelayed({
            if (highestIndex >= 0) {
                for (i in 0..highestIndex) {
                    updateAnswerBars(i, durationMs = 1)
                }
            }
            if (currentIndex > 0) {
                scrollToPage(-(tidbitsViews[0].width * currentIndex), durationMs = 1)
            } else {
                updatePagingIndicators()
            }
        }, 300)
    }

    /**
     * Fills every page from the game's score info, then either starts the first page's bar
     * animation or, after a restore, leaves that to applyMetadata; nothing happens when the score
     * info is missing.
     */
    override fun show() {
        // Update answer text and percentages
        val triviaRecap = TriviaGlobal.gameData.scoreInfo
        if (triviaRecap == null) {
            Log.w(logTag4, "TriviaGlobal.gameInfo.triviaRecap null")
            return
        }

        applyAnswerStyles(triviaRecap)

        for (q in triviaRecap.tidbits.indices) {
            val item = triviaRecap.tidbits[q]
            val questionNumber = app.context.getString(StringResources.question) + " " + (q+1) + "/" + triviaRecap.tidbits.size
            getQuestionNumberView(q).text = questionNumber
            getQuestionTextView(q).text = item.question
            getInfoTextView(q).text = item.tidbit

            val options = item.options
            val defaultOptionColorInt = app.context.getColor(ColorResources.tidbit_answer_box_percent_bg)
            for (a in options.indices) {
                val optionItem = options[a]
                getAnswerText(q, a).text = optionItem.text
                // round rounds halves to the even neighbour, so 48.5 shows 48 and 49.5 shows 50.
                val percentage = round(optionItem.percentage).toInt()
                getAnswerPercentText(q, a).text = percentage.toString() + "%"
                val background = getAnswerBackground(q, a)
                // Bars start at zero width so that updateAnswerBars can grow them from zero when
                // their page is reached.
                setViewPercentWidth(background, 0.0f)

                // Only the correct option's bar takes the question's gem colour; every other
                // option uses the shared default colour.
                if (optionItem.isAnswer) {
                    background.setBackgroundColor(app.getGemColor(q))
                } else {
                    background.setBackgroundColor(defaultOptionColorInt)
                }
            }
        }

        // After a restore, applyMetadata already resets the indicators and bars on its own delayed
        // pass, so this start-up animation is skipped.
        if (!hasRestored) {
            updatePagingIndicators()

            handler.postDelayed({updateAnswerBars(0)}, 300)
        }

        super.show()
    }

    /**
     * Marks each option the player picked with a check or cross icon and widens the text's start
     * margin to make room for it; unpicked options lose the icon and get the narrower margin.
     */
    fun applyAnswerStyles(triviaRecap: TriviaRecap) {
        for (tbIdx in triviaRecap.tidbits.indices) {
            val tidbitsRoot = container.getChildAt(tbIdx)
            val options = triviaRecap.tidbits[tbIdx].options
            for (o in options.indices) {
                val answerBox = findAnswerView(tidbitsRoot, o)
                val icon = answerBox.findViewById<View>(IdResources.correct_incorrect_icon)

                val answerText = answerBox.findViewById<View>(IdResources.tidbit_answer_text)
                val textParams = answerText.layoutParams as ConstraintLayout.LayoutParams

                val selected = options[o].selected
                // correct and incorrect can both be true only for a selected option, so an
                // unselected correct answer falls into the final branch with no icon.
                val correct = selected && options[o].isAnswer
                val incorrect = selected && !options[o].isAnswer
                if (correct) {
                    icon.background = ResourcesCompat.getDrawable(app.context.resources, Drawables.icon_white_circle_check, null)
                    textParams.marginStart = app.context.resources.getDimension(Dimens.tidbits_answer_text_start_margin_with_icon).toInt()
                    icon.visibility = View.VISIBLE
                } else if (incorrect) {
                    icon.background = ResourcesCompat.getDrawable(app.context.resources, Drawables.icon_white_circle_x, null)
                    textParams.marginStart = app.context.resources.getDimension(Dimens.tidbits_answer_text_start_margin_with_icon).toInt()
                    icon.visibility = View.VISIBLE
                } else {
                    textParams.marginStart = app.context.resources.getDimension(Dimens.tidbits_answer_text_start_margin).toInt()
                    icon.visibility = View.GONE
                }
                // Assigning the params back is what makes the changed margin take effect.
                answerText.layoutParams = textParams
            }
        }

        // Hack to trim overlapping info text
        if (pagingIndicatorBar.isLaidOut && !pagingIndicatorBar.isLayoutRequested) {
            // Trimming runs only when the page is not in multi-window mode; a context that is not
            // an Activity always gets trimmed.
            if (!(app.context is Activity) || !(app.context as Activity).isInMultiWindowMode) {
                trimOverlappingText()
            }
        } else {
            // If the paging bar has no final position yet, trimming waits for its next layout pass
            // and then removes the listener so it runs once.
            pagingIndicatorBar.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    if (!(app.context is Activity) || !(app.context as Activity).isInMultiWindowMode) {
                        trimOverlappingText()
                    }
                }
            })
        }

        // Ensure changed params are applied
        pageRoot.invalidate()
        pageRoot.requestLayout()
    }

    /**
     * Finds each page whose info text, or in night mode whose fourth answer box, reaches below the
     * top of the paging indicator bar minus a margin, then cuts the info text by whole lines, ends
     * it with an ellipsis and shows a "more" control that opens the full text.
     */
    private fun trimOverlappingText() {
        val indicatorRect = Rect()
        pagingIndicatorBar.getGlobalVisibleRect(indicatorRect)
        val paddingPx = app.context.resources.getDimension(Dimens.tidbits_item_bottom_margin)
        // Both sides of the comparison are screen Y coordinates, so the margin is subtracted to
        // keep a gap above the bar.
        val bottomRelative = indicatorRect.top - paddingPx

        for (index in 0 until container.childCount) {
            val item = container.getChildAt(index)
            // In night mode the fourth answer box is measured instead of the info text, but lines
            // are still removed from the info text.
            val view: View = if (app.isNightModeEnabled()) {
                findAnswerView(item, 3)
            } else {
                getInfoTextView(index)
            }
            var bottom = TriviaUtil.getAbsoluteY(view) + view.height
            if (bottom > bottomRelative) {
                // This item is overlapping the paging indicator bar
                val textView = getInfoTextView(index)
                Log.d(logTag4, "**** (overlapping) $index $bottom/$bottomRelative " + textView.getText())

                val lineHeight = app.context.resources.getDimension(Dimens.tidbits_info_text_line_height)
                Log.d(logTag4, "**** infoTextView.lineCount: " + textView.lineCount +
                    ", infoTextView.height " + textView.height + "/" + lineHeight)

                var linesToRemove = 0
                // Counts whole lines to drop until the bottom clears the limit, e.g. bottom 1000,
                // limit 950 and line height 20 pass through 980, 960 and 940, giving 3 lines; 8
                // lines then leave maxLines 5.
                while (bottom > bottomRelative) {
                    linesToRemove += 1
                    bottom -= lineHeight
                }
                var maxLines = textView.lineCount - linesToRemove
                Log.d(logTag4, "**** linesToRemove $linesToRemove, maxLines: $maxLines")
                textView.maxLines = maxLines

                // Line numbers are zero-based, so maxLines - 1 is the last line still shown.
                ellipsizeLine(textView, maxLines - 1)

                val moreText = tidbitsViews[index].findViewById<View>(IdResources.tidbits_info_more_text)
                moreText.visibility = View.VISIBLE
                // The listener always consumes the event and opens the popup only when
                // handleTouchFeedback reports a completed tap.
                moreText.setOnTouchListener { v, event ->
                    if (handleTouchFeedback(v, event)) {
                        showFullTexts()
                    }
                    true
                }
            }
        }
    }

    /**
     * Dims the view while pressed and reports a tap on release only if the finger never moved
     * outside the view; once restored by a move outside, moving back in does not dim it again.
     */
    private fun handleTouchFeedback(view: View, event: MotionEvent): Boolean {
        var tapped = false
        if (event.action == MotionEvent.ACTION_DOWN) {
            view.alpha = 0.5f
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val viewRect = Rect()
            view.getGlobalVisibleRect(viewRect)
            if (!viewRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                view.alpha = 1.0f
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            tapped = view.alpha < 1.0f
            view.alpha = 1.0f
        }
        return tapped
    }

    /**
     * Keeps the text up to the end of the given line, drops its last 8 characters and appends
     * "..."; out-of-range line numbers and texts of 8 characters or fewer are left unchanged.
     */
    private fun ellipsizeLine(tv: TextView, lineNumber: Int) {
        val lineCount = tv.lineCount
        if (lineNumber >= 0 && lineNumber < lineCount) {
            val layout = tv.layout
            val start = layout.getLineStart(lineNumber)
            val end = layout.getLineEnd(lineNumber)
            val text = tv.text.subSequence(0, end)
            if (text.length > 8) {
                tv.text = text.subSequence(0, text.length - 8).toString() + "..."
            }
        }
    }

    /**
     * Page views in page order; page indexes used throughout the class refer to positions in this
     * array.
     */
    val tidbitsViews: Array<View> = arrayOf(
        pageView.findViewById(IdResources.tidbits_1),
        pageView.findViewById(IdResources.tidbits_2),
        pageView.findViewById(IdResources.tidbits_3),
        pageView.findViewById(IdResources.tidbits_4),
        pageView.findViewById(IdResources.tidbits_5),
        pageView.findViewById(IdResources.tidbits_6)
    )

    val pagingIndicatorCards: Array<MaterialCardView>
    /**
     * Page currently on screen, zero-based.
     */
    var currentIndex = 0
    /**
     * Highest page whose answer bars have been animated; scrollToPage animates a page's bars only
     * when it moves beyond this.
     */
    var highestIndex = 0

    /**
     * Set by applyMetadata so that show() does not repeat work the restore already scheduled.
     */
    private var hasRestored = false

    val handler: Handler
    /**
     * Minimum app width used by SwipeListener to work out how far the outer horizontal scroll view
     * can move.
     */
    var minWidth: Int
    val pageView: View
    val pagingIndicatorBar: View
    val container: ViewGroup
    private val logTag4 = "NCD.Trivia.TidbitsPage"

    init {
        this.pageView = pageView

        pagingIndicatorBar = pageView.findViewById(IdResources.tidbits_paging_indicators)
        pagingIndicatorCards = arrayOf(
            pagingIndicatorBar.findViewById(IdResources.tidbits_paging_indicator_1),
            pagingIndicatorBar.findViewById(IdResources.tidbits_paging_indicator_2),
            pagingIndicatorBar.findViewById(IdResources.tidbits_paging_indicator_3),
            pagingIndicatorBar.findViewById(IdResources.tidbits_paging_indicator_4),
            pagingIndicatorBar.findViewById(IdResources.tidbits_paging_indicator_5),
            pagingIndicatorBar.findViewById(IdResources.tidbits_paging_indicator_6)
        )

        container = pageView.findViewById(IdResources.tidbits_container)
        handler = Handler(Looper.getMainLooper())

        interactive = true
        cached = true

        minWidth = app.context.resources.getDimension(Dimens.app_min_width_dex).toInt()
        // Swipes are read on the container, which holds all pages.
        container.setOnTouchListener(SwipeListener())

        // Item widths depend on the page root's width, so they are set now only if it is already
        // laid out, otherwise on its next layout pass.
        if (pageView.isLaidOut && !pageView.isLayoutRequested) {
            updateItemWidths()
        } else {
            pageView.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    updateItemWidths()
                }
            })
        }
    }

    /**
     * Gives every page the root's width and places them side by side, e.g. width 1080 puts them at
     * x 0, 1080, 2160 and so on; in DeX mode the width is raised to at least the minimum app
     * width.
     */
    private fun updateItemWidths() {
        var width = pageView.width
        if (app.isDexEnabledState()) {
            val minWidth = app.context.resources.getDimension(Dimens.app_min_width_dex)
            if (width < minWidth) {
                width = minWidth.toInt()
            }
        }
        var offset = 0.0f
        for (i in 0 until container.childCount) {
            val item = container.getChildAt(i)
            val params = item.layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            params.width = width
            item.layoutParams = params
            item.x = offset
            offset += width.toFloat()
        }
    }

    private fun getAnswerText(tidbitIndex: Int, answerIndex: Int): TextView {
        val root = tidbitsViews[tidbitIndex]
        val answerRoot = findAnswerView(root, answerIndex)
        return answerRoot.findViewById(IdResources.tidbit_answer_text)
    }

    private fun getAnswerBackground(tidbitIndex: Int, answerIndex: Int): View {
        val root = tidbitsViews[tidbitIndex]
        val answerRoot = findAnswerView(root, answerIndex)
        return answerRoot.findViewById(IdResources.tidbit_answer_percent_bg)
    }

    private fun getAnswerPercentText(tidbitIndex: Int, answerIndex: Int): TextView {
        val root = tidbitsViews[tidbitIndex]
        val answerRoot = findAnswerView(root, answerIndex)
        return answerRoot.findViewById(IdResources.tidbit_answer_percent_text)
    }

    private fun getQuestionNumberView(index: Int): TextView {
        return tidbitsViews[index].findViewById(IdResources.tidbits_question_number)
    }

    private fun getQuestionTextView(index: Int): TextView {
        return tidbitsViews[index].findViewById(IdResources.tidbits_question_text)
    }

    /**
     * Indexes 0 to 2 map to the first three answer boxes and any higher index maps to the fourth.
     */
    private fun findAnswerView(root: View, index: Int): View {
        return when (index) {
            0 -> root.findViewById(IdResources.tidbit_answer_1)
            1 -> root.findViewById(IdResources.tidbit_answer_2)
            2 -> root.findViewById(IdResources.tidbit_answer_3)
            else -> root.findViewById(IdResources.tidbit_answer_4)
        }
    }

    private fun getInfoTextView(index: Int): TextView {
        return tidbitsViews[index].findViewById<View>(IdResources.tidbits_info_text) as TextView
    }

    /**
     * Applies the width immediately when the view is laid out, otherwise defers the same
     * calculation to a one-shot PercentWidthListener.
     */
    private fun setViewPercentWidth(view: View, percentWidth: Float) {
        if (!view.isLaidOut || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(PercentWidthListener(view, percentWidth))
        } else {
            val parent = view.parent as ViewGroup
            val width = (parent.width * 0.01 * percentWidth).toInt()
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.width = width
            view.invalidate()
            view.requestLayout()
            view.visibility = if (width == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    private var downX = 0f
    private var downY = 0f
    /**
     * True while a page slide is animating; SwipeListener ignores all touches until scrollToPage's
     * end action clears it.
     */
    private var scrolling = false

    /**
     * Opens the popup with the full question and tidbit of the current page.
     */
    private fun showFullTexts() {
        Log.d(logTag4, "**** show full texts")

        val infoSmokeView = app.tidbitsPage.pageRoot.findViewById<View>(IdResources.tidbits_popup_dialog)
        // The popup consumes every touch so the pages underneath cannot be swiped or tapped while
        // it is shown.
        infoSmokeView.setOnTouchListener { _, _ -> true }

        // On tablets, and on foldables in landscape, the dialog card gets the fixed dialog width
        // instead of its layout width.
        if (app.hasTabletLayout() || (app.isFoldableDevice() && app.isLandscapeMode())) {
            Log.d(logTag4, "limiting popup width")
            // Limit width of dialog
            val dialogRoot = infoSmokeView.findViewById<MaterialCardView>(IdResources.model_dialog_card)
            val params = dialogRoot.getLayoutParams() as ConstraintLayout.LayoutParams
            params.width = app.context.resources.getDimension(Dimens.dialog_width).toInt()
            dialogRoot.setLayoutParams(params)

        }

        val doneButton = infoSmokeView.findViewById<MaterialCardView>(IdResources.tidbits_popup_done)
        doneButton.setOnClickListener { ViewAnimations.fadeOutAndHide(infoSmokeView, duration = 300) }

        val infoQuestionText = infoSmokeView.findViewById<TextView>(IdResources.tidbits_popup_question_text)
        val infoInfoText = infoSmokeView.findViewById<TextView>(IdResources.tidbits_popup_info_text)

        val triviaRecap = TriviaGlobal.gameData.scoreInfo
        if (triviaRecap != null) {
            infoQuestionText.text = triviaRecap.tidbits[currentIndex].question
            infoInfoText.text = triviaRecap.tidbits[currentIndex].tidbit
        }
        ViewAnimations.fadeIn(infoSmokeView, duration = 300)
    }

    inner class SwipeListener : View.OnTouchListener {
        /**
         * Decides per gesture whether the swipe belongs to the pages or to the enclosing scroll
         * views, then pages on release.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (scrolling) return true

            val x = event.rawX
            val y = event.rawY
            val dx = x - downX
            val dy = y - downY
            if (event.action == MotionEvent.ACTION_DOWN) {
                downX = x
                downY = y
                // Keeps the parent from stealing the gesture until its direction is known.
                view.parent.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                // A mostly vertical move is handed back to the parent for vertical scrolling.
                if (abs(dy) > abs(dx)) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    if (app.horizontalScrollView != null) {
                        val scrollView = app.horizontalScrollView!!
                        if (scrollView.width != 0) {
                            var scrollMax: Int

                            // The outer scroll range is minWidth minus the scroll view's width,
                            // e.g. 1200 - 900 leaves 300 px; when the page is less than minWidth /
                            // 1.1 wide the move is ignored.
                            if (pageView.width * 1.1 < minWidth) {
                                Log.w(logTag4, "Can not determine horizontal scroll distance")
                                return true
                            } else {
                                scrollMax = minWidth - scrollView.width
                            }

                            // Dragging right while the outer view is scrolled away from its left
                            // edge lets the outer view scroll first.
                            if (dx > 0) {
                                if (scrollView.scrollX > 0) {
                                    // Release control to parent if not at left edge
                                    view.parent.requestDisallowInterceptTouchEvent(false)
                                    return true;
                                }
                            }

                            // Dragging left while the outer view has not reached scrollMax also
                            // lets the outer view take the move.
                            if (dx < 0) {
                                if (scrollView.scrollX < scrollMax) {
                                    view.parent.requestDisallowInterceptTouchEvent(false)
                                }
                            }
                        }
                    }
                }

            } else if (event.action == MotionEvent.ACTION_UP) {
                val deltaX = x - downX
                // A release more than 100 px from the press pages, e.g. down at 500 and up at 350
                // gives -150 and moves to the next page; smaller moves count as an extraneous tap.
                if (deltaX > 100) {
                    // Swipe right
                    val nextIndex = currentIndex - 1
                    if (nextIndex >= 0) {
                        val width = tidbitsViews[nextIndex].width
                        scrollToPage(width)
                        currentIndex = nextIndex
                    }
                } else if (deltaX < -100) {
                    // Swipe left
                    val nextIndex = currentIndex + 1
                    if (nextIndex < tidbitsViews.size) {
                        val width = tidbitsViews[nextIndex].width
                        scrollToPage(-width)
                        currentIndex = nextIndex
                    }
                } else {
                    AnalyticsUtil.trackExtraneousTap(Pair(downX, downY), Pair(x, y))
                }
            }
            return true
        }
    }

    /**
     * Slides every page by offset added to its current translation, so -width moves one page left;
     * the caller sets currentIndex only after this returns.
     */
    fun scrollToPage(offset: Int, durationMs: Long = 240) {
        scrolling = true
        // Captured before the caller changes currentIndex, so analytics gets the previous page id
        // here and the new one from getPageId() when the animation ends.
        val pageName = getPageId()
        val update = {
            updatePagingIndicators()
            if (currentIndex > highestIndex) {
                updateAnswerBars(currentIndex)
                highestIndex = currentIndex
            }
            AnalyticsUtil.trackPageView(pageName, getPageId())
            scrolling = false
        }
        for (i in tidbitsViews.indices) {
            val view = tidbitsViews[i]
            val x = view.translationX + offset
            // The end action is attached to one view only, so the update runs once per slide.
            ViewAnimations.slideX(view, durationMs, x, endAction = if (i == currentIndex) {
                { update() }
            } else {
                null
            })
        }
    }

    /**
     * Grows each option's bar on the given page from zero to its rounded percentage of the answer
     * box width, e.g. 33.4 percent of 300 px gives 99 px.
     */
    private fun updateAnswerBars(index: Int, durationMs: Long = 500) {
        // Animate the percentage bars to their widths
        val triviaRecap = TriviaGlobal.gameData.scoreInfo
        if (triviaRecap == null) {
            Log.w(logTag4, "TriviaGlobal.gameInfo.triviaRecap null")
            return
        }
        val options = triviaRecap.tidbits[index].options
        for (a in options.indices) {
            val percentage = round(options[a].percentage).toFloat()
            val background = getAnswerBackground(index, a)
            val root = background.parent as ViewGroup
            val width = (root.width * 0.01 * percentage).toInt()
            ViewAnimations.animateWidth(background, durationMs, 0, width, true)
        }
    }

    /**
     * Highlights the indicator card at currentIndex and resets every other card to the normal
     * colour.
     */
    private fun updatePagingIndicators() {
        val defaultColorInt = app.context.getColor(ColorResources.paging_indicator_bar_normal)
        val selectedColorInt = app.context.getColor(ColorResources.paging_indicator_bar_selected)
        for (i in pagingIndicatorCards.indices) {
            val card = pagingIndicatorCards[i]
            if (i == currentIndex) {
                card.setCardBackgroundColor(selectedColorInt)
            } else {
                card.setCardBackgroundColor(defaultColorInt)
            }
        }
    }
}

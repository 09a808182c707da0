package com.samsung.thesix.page

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.google.android.material.card.MaterialCardView
import com.samsung.thesix.ColorResources
import com.samsung.thesix.Dimens
import com.samsung.thesix.Drawables
import com.samsung.thesix.FeedbackStrings
import com.samsung.thesix.IdResources
import com.samsung.thesix.StringResources
import com.samsung.thesix.TriviaController
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.TriviaPage
import com.samsung.thesix.util.AnalyticsUtil
import com.samsung.thesix.util.TimeBarAnimator
import com.samsung.thesix.util.TriviaUtil
import com.samsung.thesix.util.TriviaWebApi
import kotlin.ranges.coerceIn
import org.json.JSONArray
import org.json.JSONObject

/**
 * Page to display trivia question and possible answers.
 * <p>
 * Manages the time bar animation based on [TimeBarAnimator] and submits the user's selected answers.
 */
class QuestionAnswersPage(
  app: TriviaController,
  pageView: View) : TriviaPage(app, "QuestionAnswersPage", pageView) {

  // these widgets are updated when each question is displayed
  private val categoryIcon = pageView.findViewById<ImageView>(IdResources.category_icon)
  private val categoryName = pageView.findViewById<TextView>(IdResources.category_name)
  private val questionCount = pageView.findViewById<TextView>(IdResources.question_count)
  private val questionText = pageView.findViewById<TextView>(IdResources.question_text)

  private val answer1Card = pageView.findViewById<MaterialCardView>(IdResources.answer_1)
  private val answer2Card = pageView.findViewById<MaterialCardView>(IdResources.answer_2)
  private val answer3Card = pageView.findViewById<MaterialCardView>(IdResources.answer_3)
  private val answer4Card = pageView.findViewById<MaterialCardView>(IdResources.answer_4)

  // array of answer cards, indexed by answer index
  private val answerCards = arrayOf(answer1Card, answer2Card, answer3Card, answer4Card)

  private val answer1Text = answer1Card.findViewById<TextView>(IdResources.answer_text)
  private val answer2Text = answer2Card.findViewById<TextView>(IdResources.answer_text)
  private val answer3Text = answer3Card.findViewById<TextView>(IdResources.answer_text)
  private val answer4Text = answer4Card.findViewById<TextView>(IdResources.answer_text)

  // animated timebar
  private val timeRemainingContainer = pageView.findViewById<View>(IdResources.time_remaining_container)

  // question gems
  private val questionGemsContainer = pageView.findViewById<View>(IdResources.questions_gems_colored)
  private val questionGems = arrayOf(
    questionGemsContainer.findViewById<ImageView>(IdResources.question_gem_1),
    questionGemsContainer.findViewById<ImageView>(IdResources.question_gem_2),
    questionGemsContainer.findViewById<ImageView>(IdResources.question_gem_3),
    questionGemsContainer.findViewById<ImageView>(IdResources.question_gem_4),
    questionGemsContainer.findViewById<ImageView>(IdResources.question_gem_5),
    questionGemsContainer.findViewById<ImageView>(IdResources.question_gem_6)
  )
  private val questionIndicator = pageView.findViewById<View>(IdResources.question_indicator)

  // correct/incorrect indicators
  private val correctIncorrectBg = pageView.findViewById<View>(IdResources.correct_incorrect_bg)
  private val correctIncorrectText = pageView.findViewById<TextView>(IdResources.correct_incorrect_text)
  private val fastSuperfastText = pageView.findViewById<TextView>(IdResources.fast_superfast_text)
  private val lightning1Icon = pageView.findViewById<ImageView>(IdResources.lightning1_icon)
  private val lightning2Icon = pageView.findViewById<ImageView>(IdResources.lightning2_icon)

  private var timeBar = TimeBarAnimator(app.context, timeRemainingContainer)

  // manage current question index
  private var questionIndex = 0
  private var answerLocked = false

  private var finished = false
  private var contentWidth = 0 // total width of the time bar (view + margins)
  private var elapsedTime = 0L
  private val handler = Handler(Looper.getMainLooper())
  private var pressed = false

  private val logTag3 = "NCD.Trivia.QuestionAnswersPage"
  private val timeLimitSecs = 20F
  private val advanceDelayMillis = 2000L
  /**
   * Marks both a timeout and a question not yet answered.
   */
  private val noAnswerIndex = -1

  init {
    Log.d(logTag3, "* init")
    interactive = false
    cached = true

    answer1Text.setOnTouchListener { _, event -> handleTouch(0, answer1Card, event) }
    answer2Text.setOnTouchListener { _, event -> handleTouch(1, answer2Card, event) }
    answer3Text.setOnTouchListener { _, event -> handleTouch(2, answer3Card, event) }
    answer4Text.setOnTouchListener { _, event -> handleTouch(3, answer4Card, event) }

    // contentWidth needs real sizes, so it waits for the first layout when the container is not
    // laid out yet. Each listener removes itself, so it runs once.
    if (timeRemainingContainer.isLaidOut && !timeRemainingContainer.isLayoutRequested) {
      contentWidth = timeRemainingContainer.width +
        ((timeRemainingContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) +
        ((timeRemainingContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)

      // a preselected answer index answers the first question automatically
      if (app.selectedIndex != -1 && questionIndex == 0) {
        val handler = Handler(Looper.getMainLooper())
        handler.post(AutoAnswerTask(this, app))
      }

    } else {
      timeRemainingContainer.addOnLayoutChangeListener(
        object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int, oldTop: Int,
            oldRight: Int, oldBottom: Int
          ) {
            timeRemainingContainer.removeOnLayoutChangeListener(this)
            contentWidth = timeRemainingContainer.width +
              ((timeRemainingContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) +
              ((timeRemainingContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)

            // a preselected answer index answers the first question automatically
            if (app.selectedIndex != -1 && questionIndex == 0) {
              val handler = Handler(Looper.getMainLooper())
              handler.post(AutoAnswerTask(this@QuestionAnswersPage, app))
            }
          }
        }
      )
    }

    // move the superfast container when it reaches past the right edge of the question count
    if (app.isFoldableDevice() && !app.isLandscapeMode() && app.isNightModeEnabled()) {
      val correctIncorrectText: View = pageView.findViewById(IdResources.correct_incorrect_text)
      val superfastContainer: View = pageView.findViewById(IdResources.superfast_container)

      if (superfastContainer.isLaidOut && !superfastContainer.isLayoutRequested) {
        val testVal = questionCount.x +  questionCount.width
        // The container is moved only when its right edge passes the right edge of the question
        // count.
        if (superfastContainer.x + superfastContainer.width > testVal) {
          val handler = Handler(Looper.getMainLooper())
          handler.post(LayoutAdjustTask(superfastContainer, this, correctIncorrectText, app))
        }
      } else {
        superfastContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            view: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
          ) {
            superfastContainer.removeOnLayoutChangeListener(this)
            val testVal = questionCount.x +  questionCount.width
            if (superfastContainer.x + superfastContainer.width > testVal) {
              val handler = Handler(Looper.getMainLooper())
              handler.post(LayoutAdjustTask(superfastContainer, this@QuestionAnswersPage, correctIncorrectText, app))
            }
          }
        })
      }
    }

    // Gem and indicator widths are zero before layout, so positioning waits for it.
    if (pageView.isLaidOut && !pageView.isLayoutRequested) {
      updateIndicatorPosition()
    } else {
      pageView.addOnLayoutChangeListener(
        object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int, oldTop: Int,
            oldRight: Int, oldBottom: Int
          ) {
            pageView.removeOnLayoutChangeListener(this)
            updateIndicatorPosition()
          }
        }
      )
    }
  }

  override fun getPageId(): String = "trivia_page"

  override fun getMetadata(): String {

    // serialize the model data as restorable page state
    val metadata = JSONObject()

    metadata.put("question_index", questionIndex)
    metadata.put("question_time_elapsed", elapsedTime)
    // The save time lets applyMetadata add the time spent away to question_time_elapsed.
    metadata.put("store_metadata_time", System.currentTimeMillis())

    val jsonAnswers = JSONArray()
    metadata.put("answer_indices", jsonAnswers)
    val questions = TriviaGlobal.gameData.questions
    // Only questions before the current index are stored, since later ones have no answer yet.
    for (index in 0 until questionIndex) {
      jsonAnswers.put(questions[index].selectedIndex)
    }

    return metadata.toString()
  }

  private fun animateIndicator() {
    // advance the current question indicator by one gem width plus its start margin
    val moveIndicatorOffset = questionGems[questionIndex].width + ((questionGems[questionIndex].layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
    val animator = questionIndicator.animate()
    animator.interpolator = LinearOutSlowInInterpolator()
    animator.duration = 1000L
    animator.translationX(questionIndicator.translationX + moveIndicatorOffset)
    animator.startDelay = 0L
    animator.start()
  }

  private fun handleTouch(answerIndex: Int, answerCardView: MaterialCardView, event: MotionEvent): Boolean {
    if (!answerLocked) {
      // Touches are ignored once every question has been answered.
      if (questionIndex in 0..(TriviaGlobal.gameData.questions.size - 1)) {
        when (event.action) {
          MotionEvent.ACTION_DOWN -> {
            pressed = true
            answerCardView.setCardBackgroundColor(TriviaUtil.withAlpha(app.getGemColor(questionIndex), 0.25f))
            // This keeps the parent from taking over the gesture, so the card receives the
            // following move and up events.
            answerCardView.parent.requestDisallowInterceptTouchEvent(true)
          }

          MotionEvent.ACTION_MOVE -> {
            // x,y are local coordinates of the card
            val isPressed = event.x >= 0.0f &&
              event.y >= 0.0f &&
              event.x < answerCardView.width &&
              event.y < answerCardView.height

            if (pressed && !isPressed) {
              // remove answer highlighting
              answerCardView.setCardBackgroundColor(app.context.getColor(ColorResources.black))
            } else if (!pressed && isPressed) {
              // highlight the selected answer
              answerCardView.setCardBackgroundColor(TriviaUtil.withAlpha(app.getGemColor(questionIndex), 0.25f))
            }

            pressed = isPressed
          }

          MotionEvent.ACTION_UP -> {
            if (pressed) {
              Log.d(logTag3, "selected answer-index: $answerIndex")
              val handler = Handler(Looper.getMainLooper())
              // The answer is handled on a later pass of the main loop, after this touch event
              // returns.
              handler.post { handleUserAnswer(answerIndex, answerCardView) }
            }
          }
        }
      }
    }

    // Every event is consumed, including while answers are locked.
    return true
  }

  private fun onQuestionsFinished() {
    // questions all finished: submit results
    submitResults()
  }

  private fun onTimeUp() {
    Log.d(logTag3, "* out of time -- question $questionIndex")
    if (questionIndex in 0..(TriviaGlobal.gameData.questions.size - 1)) {
      // Index 0 and the first card are placeholders. With isTimeout set, the stored selection is
      // noAnswerIndex and this card is not recoloured.
      handleUserAnswer(0, answer1Card, true)
    }
  }

  /**
   * The default response time is read from the time bar at call time, before the animation is
   * cancelled at the end of this method, and converted from ms to seconds. For example, 4500 ms
   * becomes 4.5 s.
   */
  private fun handleUserAnswer(answerIndex: Int, answerCardView: MaterialCardView, isTimeout: Boolean = false, timePlayedSec: Float = (timeBar.currentPlayTime * 0.001f)) {
    if (questionIndex !in 0..(TriviaGlobal.gameData.questions.size - 1)) {
      return
    }

    val question = TriviaGlobal.gameData.questions[questionIndex]
    val gemColor = app.getGemColor(questionIndex)

    // record user's answer
    question.selectedIndex = if (isTimeout) {
      noAnswerIndex
    } else {
      answerIndex
    }
    question.responseTime = timePlayedSec
    // Response times above the 20 s limit are clamped to it. Only overshoots of more than one
    // second are logged, so 20.4 s becomes 20 s silently, while 22 s logs a warning and then
    // becomes 20 s.
    if (question.responseTime > timeLimitSecs) {
      if (question.responseTime > timeLimitSecs + 1) {
        Log.w(logTag3, "Invalid response time ${question.responseTime} detected.")
      }
      question.responseTime = timeLimitSecs
    }
    // A timeout is never correct, even though onTimeUp passes index 0 as the answer.
    val correct = !isTimeout && (question.correctIndex == answerIndex)

    Log.d(logTag3, "* handleUserAnswer correct: $correct")

    // enable correct / incorrect text views
    correctIncorrectText.visibility = View.VISIBLE
    correctIncorrectBg.visibility = View.VISIBLE

    if (correct) {
      // set "correct" text and color
      val startIndicatorText = app.context.getString(StringResources.answer_correct)
      correctIncorrectText.text = startIndicatorText

      TriviaUtil.tintImage(lightning1Icon, gemColor)
      TriviaUtil.tintImage(lightning2Icon, gemColor)

      // set "fast" or "superfast" text and color gemColor for the correct answer
      val speedText = app.getSpeedLabel(question.responseTime)

      fastSuperfastText.text = speedText
      fastSuperfastText.setTextColor(gemColor)

      // Set the lightning bolt(s) visibility according to the speed of the answer

      val isFast: Boolean = app.isIntermediateSpeed(question.responseTime);
      val isSuperFast: Boolean = app.isSuperFastSpeed(question.responseTime);
      lightning1Icon.visibility = if (isFast || isSuperFast) View.VISIBLE else View.GONE

      lightning2Icon.visibility = if (isSuperFast) View.VISIBLE else View.GONE

      fastSuperfastText.visibility = View.VISIBLE

    } else {
      // set "times up" or "wrong" text and update question gem color
      val wrongIndicatorText = app.context.getString(StringResources.answer_incorrect)
      val timesUpText = app.context.getString(StringResources.times_up)
      correctIncorrectText.text = if (isTimeout) {
        timesUpText
      } else {
        wrongIndicatorText
      }

      questionGems[questionIndex].imageTintList = ColorStateList.valueOf(app.context.resources.getColor(ColorResources.gem_grey, null))
      lightning1Icon.visibility = View.INVISIBLE
      lightning2Icon.visibility = View.INVISIBLE
      fastSuperfastText.visibility = View.INVISIBLE
    }

    // hide category icon and name to make way for correct answer text
    categoryIcon.visibility = View.INVISIBLE
    categoryName.visibility = View.INVISIBLE

    // update the correct / incorrect background color
    val backgroundColor = if (correct) gemColor else app.context.getColor(ColorResources.wrong_answer_color)
    correctIncorrectBg.setBackgroundColor(backgroundColor)

    val questionText = question.questionText
    val categoryNameId = question.categoryName.uppercase()
    val difficulty = question.difficulty

    if (isTimeout) {
      // report the question abandoned due to timeout
      AnalyticsUtil.trackQuestionAbandoned(
        index = questionIndex,
        difficulty = difficulty,
        questionText = questionText,
        category = categoryNameId)
    } else {
      answerCardView.setCardBackgroundColor(backgroundColor)
      answerCardView.strokeWidth = 0

      // report the question answered and scored
      val responseTimeMillis = (question.responseTime * 1000).toLong()
      val answerLetter = question.getOptionLetter(question.selectedIndex)
      AnalyticsUtil.trackQuestionAnswered(
        index = questionIndex,
        difficulty = difficulty,
        answeredTime = responseTimeMillis,
        questionText = questionText,
        selectedAnswer = answerLetter,
        correct = correct,
        category = categoryNameId)
    }

    // show the correct answer in the gem color, and remove the stroke
    if (correct || question.correctIndex < 0 || question.correctIndex >= answerCards.size) {
      // skip if already shown in the gem color above, or if the index is out of range
    } else {
      val correctAnswerCardView = answerCards[question.correctIndex]
      correctAnswerCardView.setCardBackgroundColor(gemColor)
      correctAnswerCardView.strokeWidth = 0
    }

    if (!app.isPaused) {
      if (correct) {
        app.playSound(FeedbackStrings.correct_answer)
      } else {
        app.playSound(FeedbackStrings.wrong_answer)
      }
    }

    // lock answers and advance the index
    answerLocked = true
    // The index advances immediately, so metadata saved during the feedback delay already counts
    // this question as answered.
    questionIndex++

    // show the next question or finish
    handler.removeCallbacksAndMessages(null)
    handler.postDelayed({
      advanceToNextQuestion()
      answerLocked = false
    }, advanceDelayMillis)

    // stop animation when user answers, regardless of correctness
    timeBar.cancelAnimation()
  }

  private fun advanceToNextQuestion() {

    if (questionIndex < 0) {
      Log.d(logTag3, "* invalid question index: ignore")
      return
    }

    // While paused, the next question is not prepared even though the index has already advanced.
    if (app.isPaused) {
      Log.d(logTag3, "* nextQuestionOrEnd -- app paused: waiting for app to resume")
      return
    }

    if (questionIndex < TriviaGlobal.gameData.questions.size) {
      prepareQuestion()
      animateIndicator()
    } else {
      onQuestionsFinished()
    }
  }

  private fun prepareQuestion() {
    // Once the index passes the end, finished stays true until onReset clears it.
    if (questionIndex >= TriviaGlobal.gameData.questions.size) {
      finished = true
    }

    // clamp index value to valid value for retrieving QuestionInfo data item
    val displayIndex = if (finished) {
      // Past the end, the last question stays on screen. For example, with 6 questions, index 6
      // displays index 5.
      TriviaGlobal.gameData.questions.size - 1
    } else {
      questionIndex
    }.coerceIn(0, TriviaGlobal.gameData.questions.size - 1)

    Log.d(logTag3, "* prepareQuestion $displayIndex")

    // question count is hidden
    questionCount.visibility = View.GONE

    val question = TriviaGlobal.gameData.questions[displayIndex]

    // unless finished, restore answer to "not yet answered"
    if (!finished) question.selectedIndex = noAnswerIndex

    // show correct category icon for this question
    val categoryIconId = app.getCategoryIconRes(displayIndex)
    categoryIcon.setImageResource(categoryIconId)

    // set vector colors to match gem for current question
    val gemColor = app.getGemColor(displayIndex)

    TriviaUtil.tintImage(categoryIcon, gemColor)
    categoryIcon.visibility = View.VISIBLE

    // set progress bar color to match the gem color for this question
    timeBar.setTimeBarColor(gemColor)

    // show category name for the current question, using ALL CAPS
    val categoryNameId = question.categoryName.uppercase()
    categoryName.text = categoryNameId
    categoryName.setTextColor(gemColor)
    categoryName.visibility = View.VISIBLE

    // show question text
    questionText.text = question.questionText

    // get answer text for the question
    answer1Text.text = question.getOptionText(0)
    answer2Text.text = question.getOptionText(1)
    answer3Text.text = question.getOptionText(2)
    answer4Text.text = question.getOptionText(3)

    // set black background for answer card views
    val backgroundColor = app.context.getColor(ColorResources.black)
    answer1Card.setCardBackgroundColor(backgroundColor)
    answer2Card.setCardBackgroundColor(backgroundColor)
    answer3Card.setCardBackgroundColor(backgroundColor)
    answer4Card.setCardBackgroundColor(backgroundColor)

    // set stroke width for answer card views
    val strokeWidth = app.context.resources.getDimension(Dimens.answer_bubble_stroke_width).toInt()
    answer1Card.strokeWidth = strokeWidth
    answer2Card.strokeWidth = strokeWidth
    answer3Card.strokeWidth = strokeWidth
    answer4Card.strokeWidth = strokeWidth

    // show question gem for this question
    questionGems[displayIndex].setImageResource(Drawables.icon_gem_white)
    questionGems[displayIndex].visibility = View.VISIBLE

    correctIncorrectBg.visibility = View.INVISIBLE
    correctIncorrectText.visibility = View.INVISIBLE
    fastSuperfastText.visibility = View.INVISIBLE
    lightning1Icon.visibility = View.INVISIBLE
    lightning2Icon.visibility = View.INVISIBLE

    // With a preselected answer, the bar is not started for the first question, because
    // AutoAnswerTask drives it. The saved elapsed time is used once and then zeroed, so later
    // questions start from 0.
    if (app.selectedIndex == -1 || questionIndex != 0) {
      timeBar.start(elapsedTime) { onTimeUp() }
      elapsedTime = 0
      // Past the end the bar is started and cancelled at once, so its time-up callback never
      // fires.
      if (questionIndex >= TriviaGlobal.gameData.questions.size) {
        // this blocks the end of animation being called when we reach the end of the questions
        timeBar.cancelAnimation()
      }
    }
  }

  fun submitResults() {

    // send the trivia answers in json format
    val answers = JSONObject()
    val triviaGlobal = TriviaGlobal
    answers.put("session_id", triviaGlobal.gameData.sessionId)
    val results = JSONArray()
    answers.put("results", results)

    for (index in 0 until TriviaGlobal.gameData.questions.size) {
      val question = TriviaGlobal.gameData.questions[index]
      val questionAnswer = JSONObject()

      questionAnswer.put("question_id", question.questionId)
      // An unanswered or timed-out question is sent with an empty letter and the full 20 s limit.
      val letter = if (question.selectedIndex != noAnswerIndex) question.getOptionLetter(question.selectedIndex) else ""
      val responseSeconds = if (question.selectedIndex != noAnswerIndex) question.responseTime else timeLimitSecs
      questionAnswer.put("letter", letter)

      questionAnswer.put("response_time_secs", responseSeconds)

      results.put(questionAnswer)
    }

    val answerState = answers.toString()
    TriviaWebApi.sendUserAnswers(app.dataManager, TriviaGlobal.accountInfo, answerState)
  }

  private fun updateIndicatorPosition() {
    // Indices past the last gem use the last gem.
    val i = if (questionIndex >= questionGems.size) questionGems.size - 1 else questionIndex

    val left = questionIndicator.width
    val gemWidth = questionGems[i].width
    val gemMargin = (questionGems[i].layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
    // The indicator is centred over gem i. For example, a 40 px gem with a 10 px margin and a 20
    // px indicator at i=2 gives 100 + (20 - 10) = 110 px.
    val gemPosition = i * (gemWidth + gemMargin)
    val alignment = (gemWidth / 2) - (left / 2)

    val value = alignment + gemPosition

    questionIndicator.translationX = value.toFloat()
  }

  /**
   * Update the state of this page after initialization with previously saved metadata.
   *
   * Restores the question index, the elapsed time of the time bar and the user's selected answers.
   */
  override fun applyMetadata(metadata: String) {

    // Empty metadata leaves the current state unchanged.
    if (metadata.isNullOrEmpty()) return

    val json = JSONObject(metadata)
    questionIndex = TriviaUtil.getIntFromJson(json, "question_index")
    val metadataReloadTime = System.currentTimeMillis()
    val metadataStoreTime = TriviaUtil.getLongFromJson(json, "store_metadata_time")
    val resumeAdjustment = metadataReloadTime - metadataStoreTime
    // Time that passed between saving and restoring counts against the current question. For
    // example, 5000 ms elapsed saved at time T and reloaded at T+3000 resumes the bar at 8000 ms.
    elapsedTime = TriviaUtil.getLongFromJson(json, "question_time_elapsed") + resumeAdjustment
    val jsonAnswers = TriviaUtil.getArrayFromJson(json, "answer_indices")

    val questions = TriviaGlobal.gameData.questions
    for (index in 0 until jsonAnswers.length()) {
      // Entries map to questions by position. getMetadata writes one entry per answered question,
      // so the array length equals the saved question_index.
      questions[index].selectedIndex = jsonAnswers.get(index) as Int
    }
  }

  /**
   * Callback invoked when the app is paused.
   *
   * Store the current elapsed time for the time bar animation, so it can be restored later.
   */
  override fun onCreate() {
    // The elapsed time is kept in ms. A later onDestroy re-prepares the question only when this is
    // above 0, and prepareQuestion resumes the bar from it.
    elapsedTime = timeBar.currentPlayTime // saved to resume the timebar animation
    timeBar.cancelAnimation()
    Log.d(logTag3, "onAppPause *** timeBarElapsedTime: $elapsedTime")
  }

  /**
   * Callback invoked when the app resumes.
   *
   * If the current elapsed time is not zero, resume the animation after the specified elapsed time.
   */
  override fun onDestroy() {
    if (elapsedTime > 0) {
      Log.d(logTag3, "*** onAppResume - timeBarElapsedTime: $elapsedTime")
      prepareQuestion()
    }
  }

  /**
   * Callback for when the app width is changed.
   *
   * Restore the previous elapsed time for the time bar, and create a new animator so that the bar has the correct
   * size after a width change.
   */
  override fun onDetach() {
    Log.d(logTag3, "* onAppWidthChange")
    super.onDetach()
    // The bar restarts from its current play time on a new animator. Clearing the old listeners
    // stops the old animator from also calling onTimeUp.
    val saveElapsed = timeBar.currentPlayTime
    timeBar.cancelAnimation()
    timeBar.clearListeners()
    timeBar = TimeBarAnimator(app.context, timeRemainingContainer)
    val gemColor = app.getGemColor(questionIndex)
    timeBar.setTimeBarColor(gemColor)
    timeBar.start(saveElapsed) { onTimeUp() }
  }

  /**
   * Callback to reset this page; submits the results if the questions were finished.
   */
  override fun onReset() {
    super.onReset()
    if (finished) {
      // finished is cleared before submitting, so a repeated reset does not submit again.
      finished = false
      onQuestionsFinished()
    }
  }

  /**
   * Show this view.
   *
   * Shows the gems of the questions asked so far, greyed out for answers that were not correct.
   */
  override fun show() {
    // hide all question gems except the first
    for (index in 1 until questionGems.size) {
      questionGems[index].visibility = View.INVISIBLE
    }
    val questions = TriviaGlobal.gameData.questions
    for (index in 0 until questionIndex) {
      questionGems[index].visibility = View.VISIBLE

      // A timed-out answer is stored as noAnswerIndex, so it is greyed like a wrong one.
      if (questions[index].selectedIndex != questions[index].correctIndex) {
        questionGems[index].imageTintList = ColorStateList.valueOf(app.context.resources.getColor(ColorResources.gem_grey, null))
      }
    }

    prepareQuestion()

    super.show()
  }

  /**
   * Shut down this view.
   *
   * Remove pending callbacks and the time bar listeners.
   */
  override fun onRefresh() {
    Log.d(logTag3, "* shutDown")
    handler.removeCallbacksAndMessages(null)
    timeBar.clearListeners()
    super.onRefresh()
  }

  // Answers the first question automatically with the app's preselected answer index
  private class AutoAnswerTask (private val page: QuestionAnswersPage, private val app: TriviaController): Runnable {
    override fun run() {

      // The automatic answer is recorded with a fixed 2 s response time.
      val testAutoAnswerResponseTime = 2

      val selectedIndex = app.selectedIndex
      // app.selectedIndex must be 0 to 3 to pick a card.
      val selectedCard = page.answerCards[app.selectedIndex]
      page.handleUserAnswer(selectedIndex, selectedCard, false, testAutoAnswerResponseTime.toFloat())
      page.timeBar.resetViews()
      page.timeBar.startDelayed(testAutoAnswerResponseTime)
    }
  }

  // Moves the target view next to the anchor view and pulls the question text up
  private class LayoutAdjustTask(
    private val targetView: View,
    private val page: QuestionAnswersPage,
    private val anchorView: View,
    private val app: TriviaController
  ): Runnable {
    override fun run() {
      val target = targetView as View
      val anchor = anchorView as View

      // reattach the target to the anchor, matching its height
      val params = target.layoutParams as ConstraintLayout.LayoutParams
      params.topToBottom = ConstraintLayout.LayoutParams.UNSET
      params.topToTop  = ConstraintLayout.LayoutParams.PARENT_ID
      params.endToEnd = ConstraintLayout.LayoutParams.UNSET
      params.startToStart = ConstraintLayout.LayoutParams.UNSET
      params.startToEnd = anchor.id
      // The target takes the anchor's height and loses its start margin.
      params.height = anchor.height
      params.marginStart = 0
      target.layoutParams = params

      // use the small top margin for the question text
      val questionText = page.questionText as View
      val qtParams = questionText.layoutParams as ConstraintLayout.LayoutParams
      // The question text switches to the small top margin.
      qtParams.topMargin = app.context.resources.getDimension(Dimens.question_text_top_margin_small).toInt()
      questionText.layoutParams = qtParams
    }
  }
}

/*
 * Builds analytics events as JSON objects and sends each one, under an event name such as
 * "page_view" or "error", to every tracker in a fixed list. Each public track method only
 * assembles its payload and passes it to send. send drops the event when analytics is disabled,
 * paused or not yet initialized. init must therefore run first: it gets a per-install device id
 * from TriviaStorage and passes it, with the optional key, to each tracker once. pause and resume
 * toggle a flag that silences sending without undoing initialization.
 */
package com.samsung.thesix.util

import android.app.Application
import android.util.Log
import com.samsung.thesix.TriviaGlobal
import com.samsung.thesix.TriviaStorage
import java.util.UUID
import org.json.JSONObject

object AnalyticsUtil {

    private const val tag = "NCD.Trivia.AnalyticsUtil"

    private var enabled = true
    /**
     * Set only after every tracker has been initialized. Until then send rejects events, and after
     * it a second init call returns early.
     */
    private var initialized = false
    /**
     * Toggled by pause and resume. While it is true, send logs each event and discards it rather
     * than queueing it.
     */
    private var paused = false

    /**
     * Every event goes to each tracker in this array, in array order. init and setUserId walk the
     * same array.
     */
    private var trackers: Array<ServiceApi> = arrayOf(
        HttpAnalyticsTracker()
    )

    /**
     * Renders one frame as method-file:line, e.g. "onCreate-MainActivity.kt:42". trackException
     * joins these frames into its stack_trace field.
     */
    private fun StackTraceElement.formatStackFrame(): String {
        return "$methodName-$fileName:$lineNumber"
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Reads the value stored under "device_id". If it is null or blank, a random UUID is
     * generated, stored and returned, so later launches reuse the same id for as long as storage
     * keeps it.
     */
    private fun getOrCreateDeviceId(application: Application): String {
        val storage = TriviaStorage(application)
        val existingId = storage.getPlainValue("device_id")
        if (existingId.isNullOrBlank()) {
            val id = UUID.randomUUID().toString()
            storage.putPlainValue("device_id", id)
            return id
        }
        return existingId
    }

    /**
     * Guarded by initialized, so only the first successful call reaches the trackers. Later calls
     * log a warning, and their key is ignored.
     */
    fun init(application: Application, key: String? = null) {
        if (initialized) {
            Log.w(tag, "* Analytics already initialized")
            return
        }

        Log.d(tag, "* Analytics initialized")
        val deviceId = getOrCreateDeviceId(application)
        for (tracker in trackers) {
            tracker.init(application, key, deviceId)
        }
        // Set after the loop, so if any tracker's init throws, the flag stays false and a later
        // init call runs the loop again.
        initialized = true
    }

    fun trackAppEnd() {
        val json = JSONObject()
        json.put("time_started", TriviaUtil.currentIsoTimestamp())
        send("app_end", json)
    }

    fun trackAppStart() {
        val json = JSONObject()
        json.put("time_started", TriviaUtil.currentIsoTimestamp())
        send("app_start", json)
    }

    fun trackError(message: String) {
        val json = JSONObject()
        json.put("message", message)
        send("error", json)
    }

    /**
     * The message joins class name and message, e.g. "java.io.IOException: timeout"; a null
     * message yields "...: null". The frames are joined with newlines, and the event uses the same
     * "error" name as trackError.
     */
    fun trackException(e: Throwable) {
        val json = JSONObject()
        json.put("message", e.javaClass.name + ": " + e.message)
        json.put("throwable", e.javaClass.name)
        json.put("stack_trace",
            e.stackTrace.joinToString(separator = "\n") {
                it.formatStackFrame()
            }
        )
        send("error", json)
    }

    /**
     * Checks run in the order enabled, paused, initialized, and the first one that fails returns.
     * An event is therefore never buffered for later delivery.
     */
    private fun send(name: String, json: JSONObject) {
        if (!enabled) {
            return
        }

        if (paused) {
            Log.d(tag, "Analytics event not sent due to analytics pause ($name: $json)")
            return
        }

        if (!initialized) {
            Log.w(tag, "Not logging $name. Analytics not yet initialized")
            return
        }

        Log.d(tag, "$name: $json")

        for (tracker in trackers) {
            // Each tracker is called in turn. Its result is only logged, so it does not decide
            // whether the remaining trackers are called.
            val success = tracker.request(name, json)

            Log.d(tag, "[" + tracker.javaClass.name + "] " + success)
        }
    }

    /**
     * Each point becomes a nested {x, y} object, stored under downCoords and upCoords.
     */
    fun trackExtraneousTap(downCoords: Pair<Float, Float>, upCoords: Pair<Float, Float>) {
        val downCoordsJson = JSONObject().apply {
            put("x", downCoords.first)
            put("y", downCoords.second)
        }

        val upCoordsJson = JSONObject().apply {
            put("x", upCoords.first)
            put("y", upCoords.second)
        }
        val json = JSONObject().apply {
            put("downCoords", downCoordsJson)
            put("upCoords", upCoordsJson)
        }
        send("extraneous_tidbits_tap", json)
    }

    fun trackPageView(previousPage: String, pageToOpen: String) {
        val json = JSONObject()
        json.put("previous_page", previousPage)
        json.put("current_page", pageToOpen)
        send("page_view", json)
    }

    fun trackQuestionAbandoned(
        index: Int,
        difficulty: Int,
        questionText: String,
        category: String
    ) {
        val json = JSONObject().apply {
            put("question_index", index)
            put("question_difficulty", difficulty)
            put("question_text", questionText)
            put("category", category)
        }
        send("question_abandoned", json)
    }

    fun trackQuestionAnswered(
        index: Int,
        difficulty: Int,
        answeredTime: Long,
        questionText: String,
        selectedAnswer: String,
        correct: Boolean,
        category: String
    ) {
        val json = JSONObject().apply {
            put("question_index", index)
            put("question_difficulty", difficulty)
            put("answered_time", answeredTime)
            put("question_text", questionText)
            put("selected_answer", selectedAnswer)
            put("question_correct", correct)
            put("category", category)
        }
        send("question_answered", json)
    }

    /**
     * Returns without sending while the global account has no user id, so every returning_user
     * event carries a non-empty user_id.
     */
    fun trackReturningUser() {
        if (TriviaGlobal.accountInfo.userId.isEmpty()) {
            Log.w(tag, "logNewUser logReturningUser is empty")
            return
        }
        val json = JSONObject().apply {
            put("user_id", TriviaGlobal.accountInfo.userId)
        }
        send("returning_user", json)
    }

    fun trackStartGame() {
        val timeStarted = TriviaUtil.currentIsoTimestamp()
        val json = JSONObject().apply {
            put("time_started", timeStarted)
        }
        send("start_game", json)
    }

    fun trackNavigation(button: String, currentPage: String, nextPage: String) {
        val json = JSONObject().apply {
            put("button_pressed", button)
            put("current_page", currentPage)
            put("next_page", nextPage)
        }
        send("user_navigated", json)
    }

    /**
     * Applies to every later send call. Events tracked while paused are lost, not held back.
     */
    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    /**
     * Hands the id to each tracker's log. Unlike send, this ignores the enabled, paused and
     * initialized flags.
     */
    fun setUserId(userUuid: String) {
        for (tracker in trackers) {
            tracker.log(userUuid)
        }
    }
}

/*
 * Top-level entry points that drive widget sessions under `MultiProcessSessionManager`. Each one
 * runs inside `runWithLock` and derives the key with `toSessionKey()`. `runWithSession` is the
 * shared path: it starts a session when none is running and ready, fetches the stored session, and
 * runs the caller's block while still holding the lock. `updateGlance` takes a different route.
 * When it has to start a session, that start stands in for the update. Otherwise it calls
 * `updateGlance` on the existing session.
 */
package androidx.glance.appwidget.multiprocess

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.toSessionKey
import androidx.glance.session.SessionManager
import androidx.glance.session.SessionManagerScope

private const val TAG = "GlanceAppWidget"

internal suspend fun closeSession(
    glanceAppWidget: GlanceAppWidget,
    context: Context,
    glanceId: AppWidgetId
) {
    MultiProcessSessionManager.runWithLock {
        // Inside the lambda this one-argument call resolves to the scope's `closeSession`, which
        // removes and closes the session for that key.
        closeSession(glanceId.toSessionKey())
    }
}

internal suspend fun runWithSession(
    sessionManager: SessionManager,
    glanceAppWidget: GlanceAppWidget,
    context: Context,
    glanceId: AppWidgetId,
    options: Bundle? = null,
    block: suspend (SessionManagerScope, MultiProcessSession) -> Unit
) {
    sessionManager.runWithLock {
        // A start happens only when no session under this key is running and ready; `startSession`
        // also closes any stale entry with the same key.
        if (!isSessionRunning(context, glanceId.toSessionKey())) {
            startSession(context, MultiProcessSession(glanceId, glanceAppWidget, options))
        }
        // Looked up again after a possible start, so `block` receives the instance actually
        // stored, whether it is new or existing.
        val session = getSession(glanceId.toSessionKey()) as MultiProcessSession
        block(this, session)
    }
}

internal suspend fun updateAppWidgetOptions(
    glanceAppWidget: GlanceAppWidget,
    context: Context,
    glanceId: AppWidgetId,
    options: Bundle? = null
) {

    Log.i(TAG,"resize at not default process / ${glanceId.appWidgetId}")
    // The options seed a newly created session and are also applied through
    // `updateAppWidgetOptions`, with null becoming `Bundle.EMPTY` for that call.
    runWithSession(MultiProcessSessionManager, glanceAppWidget, context, glanceId, options) { sessionManager, session ->
        session.updateAppWidgetOptions(options ?: Bundle.EMPTY)
    }

}

internal suspend fun triggerAction(
    glanceAppWidget: GlanceAppWidget,
    context: Context,
    glanceId: AppWidgetId,
    actionKey: String,
    options: Bundle? = null
) {

    Log.i(TAG, "triggerAction $actionKey / ${glanceId.appWidgetId}")
    // Here the options matter only when a session has to be created before the action's lambda
    // runs.
    runWithSession(MultiProcessSessionManager, glanceAppWidget, context, glanceId, options) { sessionManager, session ->
        session.runLambda(actionKey)
    }
}

internal suspend fun updateGlance(
    glanceAppWidget: GlanceAppWidget,
    context: Context,
    glanceId: AppWidgetId
) {

    MultiProcessSessionManager.runWithLock {

        val sessionRunning = isSessionRunning(context, glanceId.toSessionKey())
        Log.i(TAG,"Update ${glanceId.appWidgetId} at not default process / $sessionRunning")

        if (!sessionRunning) {
            // A freshly started session gets no separate `updateGlance` call; starting it is the
            // whole update.
            startSession(context, MultiProcessSession(glanceId, glanceAppWidget))
        } else {
            // This branch is reached only when the session is both running and ready.
            val session = getSession(glanceId.toSessionKey()) as MultiProcessSession
            session.updateGlance()
        }
    }
}

/*
 * Adapts one widget instance to the multi-process session base by wrapping an `AppWidgetSession`
 * built from the same widget, id and options. Each operation logs and forwards to that wrapped
 * session. Tree processing also records whether any non-static tree was seen. The key comes from
 * `glanceId.toSessionKey()`, which matches the lookups done by the top-level helpers.
 */
package androidx.glance.appwidget.multiprocess

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.glance.EmittableWithChildren
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.AppWidgetSession
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.isStatic
import androidx.glance.appwidget.toSessionKey
import java.util.concurrent.atomic.AtomicBoolean

internal class MultiProcessSession(
    glanceId: AppWidgetId,
    val glanceAppWidget: GlanceAppWidget,
    val options: Bundle? = null
) : MultiProcessSessionBase(key = glanceId.toSessionKey()) {

    /**
     * Does the actual work; every override and helper here delegates to it.
     */
    override val session = AppWidgetSession(glanceAppWidget, glanceId, options)
    /**
     * Becomes true once a non-static tree is processed and is never reset in this class.
     */
    val updateRequested = AtomicBoolean(false)

    suspend fun runLambda(key: String) {
        Log.d(TAG, "runLambda")
        session.runLambda(key)
    }

    suspend fun updateAppWidgetOptions(options: Bundle) {
        Log.i(TAG,"updateAppWidgetOptions-$key")
        session.updateAppWidgetOptions(options)
    }

    suspend fun updateGlance() {
        Log.i(TAG,"updateGlance-$key")
        session.updateGlance()
    }

    override suspend fun processEmittableTree(context: Context, root: EmittableWithChildren): Boolean {
        Log.i(TAG,"processEmittableTree-$key")
        if (!root.isStatic())
            // Set before delegating, so the flag stays true even if processing then throws.
            updateRequested.set(true)
        return session.processEmittableTree(context, root)
    }

    override suspend fun processEvent(context: Context, event: Any) {
        Log.i(TAG,"processEvent-$key-$event")
        session.processEvent(context, event)
    }

    /**
     * Returns whatever the wrapped session's `provideGlance` returns.
     */
    override fun provideGlance(context: Context)  = session.provideGlance(context)

    companion object {
        private const val TAG = "MultiProcessSession"
    }
}

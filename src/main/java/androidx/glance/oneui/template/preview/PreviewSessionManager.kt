/*
 * Serializes preview compositions behind one mutex and recomposes a widget preview only when its
 * preview preferences differ from the cached ones. updatePreview wraps a PreviewSession built from
 * the given attributes and passes it to startSession inside runWithLock, so no two preview
 * sessions run at the same time. startSession skips sessions that are not PreviewSession, and
 * sessions whose state is unchanged. It runs the rest under a time limit and logs failures instead
 * of rethrowing them.
 */
package androidx.glance.oneui.template.preview

import android.content.Context
import android.util.Log
import androidx.glance.appwidget.multiprocess.CoroutineSessionManagerScope
import androidx.glance.oneui.template.GlanceTemplateAppWidget
import androidx.glance.session.Session
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import java.util.ConcurrentModificationException
import java.util.concurrent.CancellationException

internal object PreviewSessionManager {

    /**
     * Every runWithLock caller shares this one mutex, so sessions for different widgets also wait
     * on each other.
     */
    private val mutex = Mutex()

    suspend fun <T> runWithLock(block: suspend CoroutineSessionManagerScope.() -> T) = mutex.withLock {
        block.invoke(SessionScope)
    }

    private val SessionScope = object : CoroutineSessionManagerScope {
        override suspend fun startSession(context: Context, session: Session) {
            if (session !is PreviewSession) {
                return
            }

            // Re-compose only when the preview state has changed
            val isChanged = hasChangedPreviews(session, context)
            Log.d(TAG, "State of ${session.key} changed : $isChanged")
            if (!isChanged) {
                return
            }

            try {
                // Give up on the preview composition if it does not finish in time
                withTimeout(MAX_PREVIEW_SESSION_DURATION) {
                    session.run(context)
                }
            } catch (e: CancellationException) {
                // withTimeout reports an overrun with TimeoutCancellationException, which is a
                // CancellationException, so a session that exceeds the limit ends up here and
                // finishes without rethrowing.
                Log.w(TAG, "PreviewSession is finished by $e")
            } catch (e: ConcurrentModificationException) {
                Log.w(TAG, "ConcurrentModificationException $e occurred while ${session.key}-preview composition")
            } catch (e: Exception) {
                Log.w(TAG, "Exception $e occurred while ${session.key}-preview composition")
            }
        }

        // Returns true when nothing is cached for the session key. Otherwise it returns false for
        // empty new preview data, and true when any new key is missing from the cache or maps to a
        // different value. Example: with cache {A=1}, new data {A=1, B=2} has B missing and gives
        // true, while {A=1} gives false.
        private suspend fun hasChangedPreviews(session: Session, context: Context): Boolean {
            return MutableStateCache.cache[session.key]?.preferences?.let { cache ->
                val preferences = (session as PreviewSession).createPreviewData(context).preferences

                if (preferences.isEmpty()) {
                    false
                } else {
                    // Changed when any size is missing from the cache or holds different preferences
                    preferences.any { (key, value) -> !(cache.keys.contains(key) && value == cache[key]) }
                }
            } ?: true
        }
    }

    private const val TAG = "PreviewSessionManager"
    /**
     * Milliseconds, as withTimeout expects.
     */
    private const val MAX_PREVIEW_SESSION_DURATION = 4000L
}

// Starts a preview session for the given receiver class.
internal suspend fun GlanceTemplateAppWidget.updatePreview(
    context: Context,
    receiverClass: Class<*>,
    attributes: CachedPreviewAttributes,
) {
    Log.d("GlanceTemplateAppWidget", "updatePreview: $receiverClass / $attributes")
    PreviewSessionManager.runWithLock {
        startSession(
            context = context,
            session = PreviewSession(
                widget = this@updatePreview,
                receiverClass = receiverClass,
                styleIds = attributes.widgetSize,
                sizeMask = attributes.widgetStyle,
            ),
        )
    }
}

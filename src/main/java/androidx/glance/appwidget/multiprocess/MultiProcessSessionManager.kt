/*
 * Lets one block at a time run with a shared handler. For a d_2 session, the handler starts that
 * session's work on its own thread and passes two lambdas to i_2.a. If session.y() reports false,
 * the first lambda reads the widget id from the session id and calls session.z().a with it. The
 * second lambda calls session.s and applies a five-second timeout through f.
 */
package androidx.glance.appwidget.multiprocess

import android.content.Context
import android.util.Log
import androidx.glance.appwidget.util.a
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.seconds

/**
 * Forces to update widget data if the widget is not updated at the end of a session
 *
 * Make sure this class is singleton
 */
public object MultiProcessSessionManager : androidx.glance.session.h_2 {

    /**
     * A Mutex is not reentrant, so a block that calls a again on this object would suspend
     * forever.
     */
    private val mutex = Mutex()
    private val updateHandler = ForceUpdateSessionHandler
    private val timeout = 5.seconds

    override suspend fun <T> a(block: suspend b_2.() -> T): T {
        return mutex.withLock {
            block(updateHandler)
        }
    }

    private object ForceUpdateSessionHandler : b_2 {
        override suspend fun e(context: Context, session: a_2) {
            // Sessions of any other type are ignored.
            if (session !is d_2) {
                return
            }
            // This returns once the block is launched, so e does not wait for the work to finish.
            MultiProcessContexts.runSessionBlock(session.c()) { sessionId ->
                i_2.a(
                    sessionId,
                    {
                        val widgetUpdated = session.y().get()
                        Log.w(MultiProcessContexts.logTag, "Whether the widget needs to be forced to be updated is $widgetUpdated")
                        if (!widgetUpdated) {
                            try {
                                // The widget id is the last "-" separated part of the session id
                                val containerId = sessionId.split("-").last().toInt()
                                // For the session id "w-17", the last part is "17", so containerId
                                // is 17. A last part that is not a number makes toInt throw, and
                                // the catch below logs it instead of updating.
                                session.z().a(
                                    context,
                                    androidx.glance.appwidget.h_2(containerId),
                                    session.x()
                                )
                            } catch (e: Exception) {
                                Log.i(MultiProcessContexts.logTag, "Finished $sessionId session by $e")
                            }
                        }
                    },
                    {
                        // Errors from s are only logged here, so they never reach runSessionBlock.
                        try {
                            session.s(context) {
                                it.f(timeout)
                            }
                        } catch (e: Exception) {
                            Log.w(MultiProcessContexts.logTag, "MultiProcessSession ${session.c()} is finished by $e,")
                        }
                    }
                )
            }
        }
    }
}

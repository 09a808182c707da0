package androidx.glance.oneui.template.preview

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.glance.oneui.template.GlanceTemplateAppWidget
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Hands [content] to the [ContentReceiver] of the current coroutine context.
 */
public suspend fun GlanceTemplateAppWidget.provideContent(content: @Composable () -> Unit): Nothing {
    // Throws IllegalStateException when no receiver is in the context.
    val receiver = checkNotNull(coroutineContext[ContentReceiver.KEY]) {
        "provideContent requires a ContentReceiver and should only be called from " +
                "GlanceAppWidget.provideGlance"
    }
    receiver.provideContent(content)
}

/**
 * Returns a flow that emits each composable provided while [GlanceTemplateAppWidget.providePreview] runs with a
 * [ContentReceiver] in its context.
 */
public fun GlanceTemplateAppWidget.previewFlow(context: Context): Flow<@Composable () -> Unit> =
    channelFlow {
        // Holds the last suspended provideContent call, so only the newest one stays suspended.
        val previousContinuation = AtomicReference<CancellableContinuation<Nothing>?>(null)

        withContext(
            object: ContentReceiver {
                override suspend fun provideContent(content: @Composable () -> Unit): Nothing =
                    suspendCancellableCoroutine { cont ->
                        cont.invokeOnCancellation { if (previousContinuation.compareAndSet(cont, null)) close() }
                        // Swap and cancel in one atomic step, so a second call ends the first.
                        previousContinuation.getAndSet(cont)?.cancel()
                        trySend(content)
                    }
            }
        ) {
            // Runs providePreview with the receiver installed. Cancelling the newest pending call closes the flow.
            providePreview(context)
        }
    }

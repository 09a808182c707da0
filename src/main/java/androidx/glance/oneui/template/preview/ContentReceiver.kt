/*
 * Lets a coroutine context carry a receiver for composable content, which is looked up through the
 * single ContentReceiverKey.
 */
package androidx.glance.oneui.template.preview

import androidx.compose.runtime.Composable
import kotlin.coroutines.CoroutineContext

/**
 * Receives the content from [provideContent].
 */
public interface ContentReceiver : CoroutineContext.Element {
    object ContentReceiverKey : CoroutineContext.Key<ContentReceiver>

    override val key: CoroutineContext.Key<*>
        get() = KEY

    /**
     * Its return type is Nothing, so a call can only end by throwing, including through
     * cancellation.
     */
    suspend fun provideContent(content: @Composable () -> Unit): Nothing

    companion object {
        val KEY = ContentReceiverKey
    }
}

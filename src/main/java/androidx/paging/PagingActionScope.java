package androidx.paging;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.SendChannel;

/**
 * Implementers act as both a coroutine scope and the send side of a channel.
 */
public interface PagingActionScope extends CoroutineScope, SendChannel {
  // Suspending call; the result is delivered through the continuation.
  Object runAction(Function0 action, Continuation continuation);
}

package androidx.paging;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Adds a current-state StateFlow and a suspending await to the registry's listener methods.
 */
public interface LoadStateSource extends LoadStateRegistry {
  StateFlow getState();
  
  // Suspending call; the result is delivered through the continuation.
  Object await(Continuation continuation);
}

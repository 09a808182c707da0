/*
 * Enumerates two completion states, with FULLY_COMPLETE first by ordinal.
 */
package androidx.paging;

public enum CompletionState {
  FULLY_COMPLETE, SOURCE_COMPLETE;
}

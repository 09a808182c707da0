/*
 * Wraps a nested enum with two choices: launch or skip the initial refresh.
 */
package androidx.paging;

public abstract class PagingInitializers {
  public enum InitializeAction {
    LAUNCH_INITIAL_REFRESH, SKIP_INITIAL_REFRESH;
  }
}

/*
 * A single-method callback that receives a PageEvent through onEvent.
 */
package androidx.paging;

public interface PageEventListener {
  void onEvent(PageEvent event);
}

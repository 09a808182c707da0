/*
 * A single-method contract that takes no arguments and returns nothing from refresh.
 */
package androidx.paging;

public interface Refreshable {
  void refresh();
}

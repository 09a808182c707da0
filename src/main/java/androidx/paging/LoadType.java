/*
 * Lists three load kinds, with ordinals REFRESH 0, PREPEND 1 and APPEND 2.
 */
package androidx.paging;

public enum LoadType {
  REFRESH, PREPEND, APPEND;
}

/*
 * Single-method contract that reports an integer spacing value to its callers.
 */
package com.samsung.android.app.spage.news.ui.common.decoration;

public interface DecorationSpacing {
  int getSpacing();
}

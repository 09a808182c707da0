/*
 * Single-method contract that answers, as a boolean, whether it is enabled.
 */
package com.samsung.android.app.spage.news.ui.common.decoration;

public interface DecorationToggle {
  boolean isEnabled();
}

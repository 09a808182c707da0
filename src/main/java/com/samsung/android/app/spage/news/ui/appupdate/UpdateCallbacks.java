/*
 * Callback contract with four no-argument events and a visibility setter that takes a boolean.
 */
package com.samsung.android.app.spage.news.ui.appupdate;

public interface UpdateCallbacks {
  void onDismiss();

  void onHide();

  void onRetry();

  void onShow();

  void setVisible(boolean visible);
}

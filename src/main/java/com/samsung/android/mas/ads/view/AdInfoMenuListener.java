/*
 * Callback told which ad information menu item was clicked, as an int type.
 */
package com.samsung.android.mas.ads.view;

public interface AdInfoMenuListener {
  void onAboutAdItemClicked(int type);
}

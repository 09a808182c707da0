/*
 * Relays ad click and impression events to optional listeners on the main thread by posting each
 * one to a Handler bound to the main Looper; each post method returns early when its listener is
 * unset.
 */
package com.samsung.android.mas.ads.view;

import android.os.Handler;
import android.os.Looper;

final class AdEventNotifier {
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private AdClickListener clickListener;
  private AdImpressionListener impressionListener;

  /**
   * Checks the listener again because it may have been cleared between posting and the moment the
   * task runs on the main thread.
   */
  private void dispatchAdClicked() {
    if (clickListener != null) {
      clickListener.onAdClicked();
    }
  }

  public void postAdClicked() {
    if (clickListener == null) {
      return;
    }
    mainHandler.post(() -> dispatchAdClicked());
  }

  private void dispatchImpression(String viewabilityJSON) {
    if (impressionListener != null) {
      impressionListener.onImpression(viewabilityJSON);
    }
  }

  public void postImpression(String viewabilityJSON) {
    if (impressionListener == null) {
      return;
    }
    mainHandler.post(() -> dispatchImpression(viewabilityJSON));
  }

  public void setClickListener(AdClickListener listener) {
    clickListener = listener;
  }

  public void setImpressionListener(AdImpressionListener listener) {
    impressionListener = listener;
  }
}

/*
 * Binds the interstitial activity layout, a FrameLayout root holding one
 * InterstitialLightVideoAdView. Both inflate overloads end in bind, which returns the holder or
 * throws when the video view is absent.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.ui.InterstitialLightVideoAdView;

public final class InterstitialAdBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InterstitialLightVideoAdView interstitialLightVideoView;

  private InterstitialAdBinding(@NonNull FrameLayout rootView,
      @NonNull InterstitialLightVideoAdView interstitialLightVideoView) {
    this.rootView = rootView;
    this.interstitialLightVideoView = interstitialLightVideoView;
  }

  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InterstitialAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless overload: no layout params come from a parent, and the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InterstitialAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the add is done here rather than by
    // the inflater.
    View root = inflater.inflate(R.layout.activity_interstitial_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterstitialAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.interstitialLightVideoView;
      // This is the only required child, so the failure message can only name this id.
      InterstitialLightVideoAdView interstitialLightVideoView = ViewBindings.findChildViewById(rootView, id);
      if (interstitialLightVideoView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a FrameLayout.
      return new InterstitialAdBinding((FrameLayout) rootView, interstitialLightVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a single app-icon ad layout, rooted in a ConstraintLayout, to typed fields for a guide
 * text, the icon ad view, two guidelines and a blurred background image. inflate builds the tree
 * unattached, adds it to the parent if requested and binds the result. bind looks up the five
 * children in order and, at the first one missing, throws a NullPointerException naming its
 * resource.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.AppIconAdView;

public final class SingleAppIconAdBinding {
  private final ConstraintLayout rootView;

  public final AppIconAdView appIconAdView;

  public final ImageView blurBackground;

  public final Guideline endGuideline;

  public final TextView guideText;

  public final Guideline startGuideline;

  /**
   * The constructor takes guideText first and the end guideline before the start one, unlike the
   * field order. Both guidelines are Guideline, so swapping them compiles but makes startGuideline
   * refer to the end guideline.
   */
  private SingleAppIconAdBinding(ConstraintLayout rootView,
      TextView guideText, AppIconAdView appIconAdView,
      Guideline endGuideline, Guideline startGuideline,
      ImageView blurBackground) {
    this.rootView = rootView;
    this.appIconAdView = appIconAdView;
    this.blurBackground = blurBackground;
    this.endGuideline = endGuideline;
    this.guideText = guideText;
    this.startGuideline = startGuideline;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static SingleAppIconAdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent while
    // the add below stays optional; parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.single_app_icon_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleAppIconAdBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appIconAd_guide;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.app_icon_ad_view;
      AppIconAdView appIconAdView = ViewBindings.findChildViewById(rootView, id);
      if (appIconAdView == null) {
        break missingId;
      }

      id = R.id.app_icon_single_guideline_end;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.app_icon_single_guideline_start;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.icon_blur_background;
      ImageView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      return new SingleAppIconAdBinding((ConstraintLayout) rootView, guideText, appIconAdView, endGuideline, startGuideline, blurBackground);
    }
    // getResourceName turns the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

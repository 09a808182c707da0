/*
 * Binds a banner ad layout with a ConstraintLayout root to typed fields for a badge, an info view,
 * a body image, a call-to-action button and a title. inflate creates the tree without attaching
 * it, adds it to the parent when asked and binds it. bind resolves the five children in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.AdInfoView;

public final class NewsBannerAdBinding {
  private final ConstraintLayout rootView;

  public final TextView adBadgeText;

  public final AdInfoView adInfoView;

  public final ImageView bodyImage;

  public final Button ctaButton;

  public final TextView titleText;

  /**
   * adBadgeText and titleText share the TextView type, so their positions must match this
   * parameter list or the two fields point at each other's views.
   */
  private NewsBannerAdBinding(ConstraintLayout rootView, TextView adBadgeText,
      AdInfoView adInfoView, ImageView bodyImage, Button ctaButton,
      TextView titleText) {
    this.rootView = rootView;
    this.adBadgeText = adBadgeText;
    this.adInfoView = adInfoView;
    this.bodyImage = bodyImage;
    this.ctaButton = ctaButton;
    this.titleText = titleText;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static NewsBannerAdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it; a null
    // parent with false still inflates the tree.
    View root = inflater.inflate(R.layout.news_banner_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewsBannerAdBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.banner_ad_badge;
      TextView adBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (adBadgeText == null) {
        break missingId;
      }

      id = R.id.banner_adInfo;
      AdInfoView adInfoView = ViewBindings.findChildViewById(rootView, id);
      if (adInfoView == null) {
        break missingId;
      }

      id = R.id.banner_body;
      ImageView bodyImage = ViewBindings.findChildViewById(rootView, id);
      if (bodyImage == null) {
        break missingId;
      }

      id = R.id.banner_cta;
      Button ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.banner_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null views; the cast needs rootView to be
      // a ConstraintLayout.
      return new NewsBannerAdBinding((ConstraintLayout) rootView, adBadgeText, adInfoView, bodyImage, ctaButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Typed access to the HTML ad layout: a ConstraintLayout root with an ad badge, a close button, an
 * AdInfoView, a remaining-time text and a skip layout. inflate creates the tree and hands it to
 * bind. bind resolves the five children by id in field order and throws naming the first absent
 * one, so a successful bind leaves every field non-null.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.AdInfoView;

public final class HtmlAdViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adBadge;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final AdInfoView adInfo;

  @NonNull
  public final TextView remainTimeText;

  @NonNull
  public final LinearLayout skipLayout;

  private HtmlAdViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adBadge,
      @NonNull ImageView closeButton, @NonNull AdInfoView adInfo,
      @NonNull TextView remainTimeText, @NonNull LinearLayout skipLayout) {
    this.rootView = rootView;
    this.adBadge = adBadge;
    this.closeButton = closeButton;
    this.adInfo = adInfo;
    this.remainTimeText = remainTimeText;
    this.skipLayout = skipLayout;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HtmlAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent supplies layout params without adding the view. The add
    // below requires parent when requested.
    View root = inflater.inflate(R.layout.html_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HtmlAdViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still set to the missing child.
    // For example, a layout without a skip layout gets past four lookups and reports the skip
    // layout id.
    missingId: {
      id = R.id.mas_html_ad_badge;
      TextView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.mas_html_ad_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.mas_html_adInfo;
      AdInfoView adInfo = ViewBindings.findChildViewById(rootView, id);
      if (adInfo == null) {
        break missingId;
      }

      id = R.id.mas_html_remain_time_text;
      TextView remainTimeText = ViewBindings.findChildViewById(rootView, id);
      if (remainTimeText == null) {
        break missingId;
      }

      id = R.id.mas_html_skip_layout;
      LinearLayout skipLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new HtmlAdViewBinding((ConstraintLayout) rootView, adBadge, closeButton, adInfo,
          remainTimeText, skipLayout);
    }
    // Missing views are reported as NullPointerException with the resource name, not returned as
    // null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

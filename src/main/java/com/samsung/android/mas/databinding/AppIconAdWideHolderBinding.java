/*
 * Typed access to the wide app-icon holder layout: a LinearLayout root with an AppIconAdView and a
 * TextView. bind checks the children in field order and throws on the first one absent, so a
 * returned instance has every field set.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.AppIconAdView;

public final class AppIconAdWideHolderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppIconAdView adView;

  @NonNull
  public final TextView textView;

  private AppIconAdWideHolderBinding(@NonNull LinearLayout rootView,
      @NonNull AppIconAdView adView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.adView = adView;
    this.textView = textView;
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppIconAdWideHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is used for layout params only, and the explicit add below
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.app_icon_ad_top_wide_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppIconAdWideHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appIconAdTopItem_adView;
      AppIconAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      // Reached only when the icon view was found; id now switches to the text view for the error
      // path.
      id = R.id.appIconAdTopItem_textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new AppIconAdWideHolderBinding((LinearLayout) rootView, adView, textView);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

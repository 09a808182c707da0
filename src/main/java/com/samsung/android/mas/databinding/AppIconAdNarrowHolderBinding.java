/*
 * Gives typed fields for the narrow app-icon holder layout, a LinearLayout root with an
 * AppIconAdView and a TextView. inflate creates the layout and passes it to bind. bind looks up
 * each required child by id and either builds the holder or throws, naming the first absent id.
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

public final class AppIconAdNarrowHolderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppIconAdView adView;

  @NonNull
  public final TextView textView;

  private AppIconAdNarrowHolderBinding(@NonNull LinearLayout rootView,
      @NonNull AppIconAdView adView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.adView = adView;
    this.textView = textView;
  }

  /**
   * Returns the same object as getRoot, typed as LinearLayout.
   */
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppIconAdNarrowHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The add below runs only on
    // request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.app_icon_ad_top_narrow_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppIconAdNarrowHolderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the resource that was not found.
    missingId: {
      id = R.id.appIconAdTopItem_adView;
      AppIconAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.appIconAdTopItem_textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new AppIconAdNarrowHolderBinding((LinearLayout) rootView, adView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

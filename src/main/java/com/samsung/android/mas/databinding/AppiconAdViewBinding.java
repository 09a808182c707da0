/*
 * Inflates the app icon ad layout into the given parent and binds the one ImageView found under
 * it. Because attachment happens during inflation, the parent serves as root, and getRoot hands
 * back that parent.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;

public final class AppiconAdViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImageView;

  private AppiconAdViewBinding(@NonNull View rootView, @NonNull ImageView iconImageView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppiconAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against a null parent at runtime despite the annotation, and throws with the argument
    // name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent in one step; no separate addView is needed and there
    // is no attach flag to choose.
    inflater.inflate(R.layout.mas_appicon_ad_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AppiconAdViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      // The root is kept as a generic View, so any container type is accepted as long as it holds
      // icon_image_view.
      return new AppiconAdViewBinding(rootView, iconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

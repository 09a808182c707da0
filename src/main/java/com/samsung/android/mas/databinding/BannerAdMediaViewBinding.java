/*
 * Typed references for the banner media layout: a ConstraintLayout root with a blurred background
 * image and the main image body. inflate creates the view, and bind resolves both ImageViews by
 * id, throwing with the missing id's name if either is absent.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;

public final class BannerAdMediaViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView blurBackground;

  @NonNull
  public final ImageView imageBody;

  private BannerAdMediaViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView blurBackground, @NonNull ImageView imageBody) {
    this.rootView = rootView;
    this.blurBackground = blurBackground;
    this.imageBody = imageBody;
  }

  /**
   * Same reference as getRoot, typed as ConstraintLayout.
   */
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerAdMediaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached. The add below requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.banner_ad_media_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAdMediaViewBinding bind(@NonNull View rootView) {
    int id;
    // The background is checked first, so if both images are missing, the message names the
    // background id.
    missingId: {
      id = R.id.banner_blur_background;
      ImageView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      id = R.id.banner_image_body;
      ImageView imageBody = ViewBindings.findChildViewById(rootView, id);
      if (imageBody == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new BannerAdMediaViewBinding((ConstraintLayout) rootView, blurBackground, imageBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

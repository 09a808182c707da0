/*
 * Binds the light video surface layout by inflating it directly into a caller-supplied parent.
 * Unlike the other bindings, bind runs on the parent itself. The end card image, surface view and
 * aspect-ratio layout are therefore found under that parent, and getRoot returns the parent.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.ui.AspectRatioLayout;

public final class LightVideoSurfaceViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView endCardImage;

  @NonNull
  public final SurfaceView videoSurface;

  @NonNull
  public final AspectRatioLayout videoTexture;

  private LightVideoSurfaceViewBinding(@NonNull View rootView, @NonNull ImageView endCardImage,
      @NonNull SurfaceView videoSurface, @NonNull AspectRatioLayout videoTexture) {
    this.rootView = rootView;
    this.endCardImage = endCardImage;
    this.videoSurface = videoSurface;
    this.videoTexture = videoTexture;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LightVideoSurfaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front because parent is both the inflation target and the bind root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated layout to parent immediately.
    inflater.inflate(R.layout.light_video_surface_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LightVideoSurfaceViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are checked in field order; the first missing one ends the block with its id set.
      id = R.id.end_card_image;
      ImageView endCardImage = ViewBindings.findChildViewById(rootView, id);
      if (endCardImage == null) {
        break missingId;
      }

      id = R.id.video_surface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      id = R.id.video_texture;
      AspectRatioLayout videoTexture = ViewBindings.findChildViewById(rootView, id);
      if (videoTexture == null) {
        break missingId;
      }

      // rootView is stored uncast, so no particular root type is required.
      return new LightVideoSurfaceViewBinding(rootView, endCardImage, videoSurface, videoTexture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

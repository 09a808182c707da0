/*
 * Binds the views of a merge-rooted layout holding an aspect-ratio container and two thumbnail
 * images, so callers reach them as typed fields. inflate adds the layout's children straight into
 * the given parent and hands that parent to bind. bind looks up each required child and either
 * builds the holder or throws, naming the first id it could not find.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.ui.AspectRatioLayout;

public final class MasMediaTextureViewBinding {
  /**
   * Since inflate binds the parent itself, this is the caller's container rather than a view the
   * layout created.
   */
  private final View rootView;

  public final AspectRatioLayout aspectRatioLayout;

  public final ImageView backgroundThumbnail;

  public final ImageView mediaThumbnail;

  private MasMediaTextureViewBinding(View rootView,
      AspectRatioLayout aspectRatioLayout, ImageView backgroundThumbnail,
      ImageView mediaThumbnail) {
    this.rootView = rootView;
    this.aspectRatioLayout = aspectRatioLayout;
    this.backgroundThumbnail = backgroundThumbnail;
    this.mediaThumbnail = mediaThumbnail;
  }

  public View getRoot() {
    return rootView;
  }

  // The layout is a <merge> root, so it is always inflated into the given parent.
  public static MasMediaTextureViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.mas_media_texture_view, parent);
    return bind(parent);
  }

  public static MasMediaTextureViewBinding bind(View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path; id holds the id last tried,
    // so the message names the missing view.
    missingId: {
      id = R.id.adAspectRatio;
      AspectRatioLayout aspectRatioLayout = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioLayout == null) {
        break missingId;
      }

      id = R.id.ad_backgroundThumbnail;
      ImageView backgroundThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (backgroundThumbnail == null) {
        break missingId;
      }

      id = R.id.adMediaThumbnail;
      ImageView mediaThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (mediaThumbnail == null) {
        break missingId;
      }

      return new MasMediaTextureViewBinding(rootView, aspectRatioLayout, backgroundThumbnail,
          mediaThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

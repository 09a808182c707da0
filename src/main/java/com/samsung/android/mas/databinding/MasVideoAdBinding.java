/*
 * Binds a video ad layout with a ConstraintLayout root to typed fields for its playback surface,
 * controller, loading spinner, error text, badge text and info view. inflate builds the view tree
 * without attaching it, adds it to the parent when asked, and passes the new root to bind. bind
 * finds all six children and casts the root. A missing child stops binding at the first absent id
 * and throws a NullPointerException naming that resource.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.AdInfoView;
import com.samsung.android.mas.internal.ui.MediaControllerView;
import com.samsung.android.mas.internal.ui.MediaTextureView;

public final class MasVideoAdBinding {
  private final ConstraintLayout rootView;

  public final TextView adBadgeText;

  public final AdInfoView adInfoView;

  public final MediaControllerView mediaControllerView;

  public final MediaTextureView mediaTextureView;

  public final ProgressBar loadingProgressBar;

  public final TextView playbackErrorText;

  /**
   * Parameter order differs from field order, and playbackErrorText and adBadgeText are both
   * TextView, so swapping them at the call in bind compiles but wires the wrong views.
   */
  private MasVideoAdBinding(ConstraintLayout rootView,
      MediaControllerView mediaControllerView, MediaTextureView mediaTextureView,
      ProgressBar loadingProgressBar, TextView playbackErrorText,
      TextView adBadgeText, AdInfoView adInfoView) {
    this.rootView = rootView;
    this.mediaControllerView = mediaControllerView;
    this.mediaTextureView = mediaTextureView;
    this.loadingProgressBar = loadingProgressBar;
    this.playbackErrorText = playbackErrorText;
    this.adBadgeText = adBadgeText;
    this.adInfoView = adInfoView;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Returns the same object as getRootLayout, typed as a plain View.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public static MasVideoAdBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the inflater build the root's layout
    // params from the parent while leaving attachment to the next step. parent may be null only
    // when attachToParent is false, since addView is called on it otherwise.
    View root = inflater.inflate(R.layout.mas_video_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MasVideoAdBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.adMediaControllerView;
      MediaControllerView mediaControllerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerView == null) {
        break missingId;
      }

      id = R.id.adMediaTextureView;
      MediaTextureView mediaTextureView = ViewBindings.findChildViewById(rootView, id);
      if (mediaTextureView == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.playbackErrorText;
      TextView playbackErrorText = ViewBindings.findChildViewById(rootView, id);
      if (playbackErrorText == null) {
        break missingId;
      }

      id = R.id.videoAdBadge;
      TextView adBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (adBadgeText == null) {
        break missingId;
      }

      id = R.id.video_adInfo;
      AdInfoView adInfoView = ViewBindings.findChildViewById(rootView, id);
      if (adInfoView == null) {
        break missingId;
      }

      // The cast assumes rootView is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups succeeded.
      return new MasVideoAdBinding((ConstraintLayout) rootView, mediaControllerView, mediaTextureView, loadingProgressBar, playbackErrorText, adBadgeText, adInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

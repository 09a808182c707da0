/*
 * Binds a full video ad layout, rooted in a ConstraintLayout, to typed fields for the playback
 * surface and controller, loading and error views, title, badge, duration text, info view,
 * play/pause, replay and sound icons, and a view-more button. inflate makes the tree unattached,
 * adds it to the parent on request and binds it. bind resolves twelve children one at a time and
 * builds the holder only when every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first missing id. Five of its ids are the same ones MasVideoAdBinding looks up.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.AdInfoView;
import com.samsung.android.mas.internal.ui.MediaControllerView;
import com.samsung.android.mas.internal.ui.MediaTextureView;

public final class VideoAdTopBinding {
  private final ConstraintLayout rootView;

  public final TextView adBadgeText;

  public final AdInfoView adInfoView;

  public final MediaControllerView mediaControllerView;

  public final MediaTextureView mediaTextureView;

  public final ProgressBar loadingProgressBar;

  public final TextView playbackErrorText;

  public final TextView durationText;

  public final TextView titleText;

  public final ImageView playPauseView;

  public final Button viewMoreButton;

  public final ImageButton replayButton;

  public final ImageView soundOnOffView;

  /**
   * Four parameters are TextView (playbackErrorText, titleText, adBadgeText, durationText) and two
   * are ImageView, so the call in bind must keep this exact order; a swap compiles but wires the
   * wrong view to a field.
   */
  private VideoAdTopBinding(ConstraintLayout rootView,
      MediaControllerView mediaControllerView, MediaTextureView mediaTextureView,
      Button viewMoreButton, ProgressBar loadingProgressBar,
      TextView playbackErrorText, TextView titleText,
      TextView adBadgeText, AdInfoView adInfoView,
      TextView durationText, ImageView playPauseView,
      ImageButton replayButton, ImageView soundOnOffView) {
    this.rootView = rootView;
    this.mediaControllerView = mediaControllerView;
    this.mediaTextureView = mediaTextureView;
    this.viewMoreButton = viewMoreButton;
    this.loadingProgressBar = loadingProgressBar;
    this.playbackErrorText = playbackErrorText;
    this.titleText = titleText;
    this.adBadgeText = adBadgeText;
    this.adInfoView = adInfoView;
    this.durationText = durationText;
    this.playPauseView = playPauseView;
    this.replayButton = replayButton;
    this.soundOnOffView = soundOnOffView;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static VideoAdTopBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for the root's layout params; if attachToParent is true
    // it must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.video_ad_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoAdTopBinding bind(View rootView) {
    int id;
    // Each step reassigns id before its lookup, so a break leaves id naming the failed view; with
    // twelve views, only the first missing one in this order is reported.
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

      id = R.id.ad_viewMoreView;
      Button viewMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreButton == null) {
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

      id = R.id.textTitle_controller_view;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.video_Ad_Badge;
      TextView adBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (adBadgeText == null) {
        break missingId;
      }

      id = R.id.video_adInfo;
      AdInfoView adInfoView = ViewBindings.findChildViewById(rootView, id);
      if (adInfoView == null) {
        break missingId;
      }

      id = R.id.video_duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.videoTopPlayPauseView;
      ImageView playPauseView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseView == null) {
        break missingId;
      }

      id = R.id.videoTopReplayButton;
      ImageButton replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.volume_top_video_onOffView;
      ImageView soundOnOffView = ViewBindings.findChildViewById(rootView, id);
      if (soundOnOffView == null) {
        break missingId;
      }

      // Runs only once all twelve views are found; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new VideoAdTopBinding((ConstraintLayout) rootView, mediaControllerView, mediaTextureView, viewMoreButton, loadingProgressBar, playbackErrorText, titleText, adBadgeText, adInfoView, durationText, playPauseView, replayButton, soundOnOffView);
    }
    // getResourceName expands the id into its full resource name, so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

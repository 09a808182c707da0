/*
 * Binds a compact video player layout, rooted in a ConstraintLayout, to typed fields for duration
 * and error texts, a loading spinner, a controller, a playback surface, play/pause and sound
 * icons, and a replay button. inflate makes the tree unattached, optionally adds it to the parent,
 * and returns bind's result for the new root. bind fetches the eight children one after another
 * and builds the holder only when all exist. Otherwise it throws a NullPointerException naming the
 * first id it failed to find.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.ui.MediaControllerView;
import com.samsung.android.mas.internal.ui.MediaTextureView;

public final class MasVideoAdMiniBinding {
  private final ConstraintLayout rootView;

  public final TextView durationText;

  public final ProgressBar loadingProgressBar;

  public final MediaControllerView mediaControllerView;

  public final MediaTextureView mediaTextureView;

  public final ImageView playPauseView;

  public final TextView playbackErrorText;

  public final ImageButton replayButton;

  public final ImageView soundOnOffView;

  /**
   * Argument order matters for same-typed pairs: durationText and playbackErrorText are both
   * TextView, and playPauseView and soundOnOffView are both ImageView, so a swap compiles yet
   * binds the wrong views.
   */
  private MasVideoAdMiniBinding(ConstraintLayout rootView, TextView durationText,
      ProgressBar loadingProgressBar, MediaControllerView mediaControllerView,
      MediaTextureView mediaTextureView, ImageView playPauseView,
      TextView playbackErrorText, ImageButton replayButton,
      ImageView soundOnOffView) {
    this.rootView = rootView;
    this.durationText = durationText;
    this.loadingProgressBar = loadingProgressBar;
    this.mediaControllerView = mediaControllerView;
    this.mediaTextureView = mediaTextureView;
    this.playPauseView = playPauseView;
    this.playbackErrorText = playbackErrorText;
    this.replayButton = replayButton;
    this.soundOnOffView = soundOnOffView;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static MasVideoAdMiniBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params built from it, but attachment waits for
    // the check below; a null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.mas_video_ad_mini_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MasVideoAdMiniBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order and id is reassigned before each, so when a break leaves the
    // block, id is the id of the view that was not found; views after it are not checked.
    missingId: {
      id = R.id.videoMiniDurationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.videoMiniLoadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.videoMiniMediaControllerView;
      MediaControllerView mediaControllerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerView == null) {
        break missingId;
      }

      id = R.id.videoMiniMediaTextureView;
      MediaTextureView mediaTextureView = ViewBindings.findChildViewById(rootView, id);
      if (mediaTextureView == null) {
        break missingId;
      }

      id = R.id.videoMiniPlayPauseView;
      ImageView playPauseView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseView == null) {
        break missingId;
      }

      id = R.id.videoMiniPlaybackErrorText;
      TextView playbackErrorText = ViewBindings.findChildViewById(rootView, id);
      if (playbackErrorText == null) {
        break missingId;
      }

      id = R.id.videoMiniReplayView;
      ImageButton replayButton = ViewBindings.findChildViewById(rootView, id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.videoMiniSoundOnOff;
      ImageView soundOnOffView = ViewBindings.findChildViewById(rootView, id);
      if (soundOnOffView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new MasVideoAdMiniBinding((ConstraintLayout) rootView, durationText, loadingProgressBar,
          mediaControllerView, mediaTextureView, playPauseView, playbackErrorText, replayButton,
          soundOnOffView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

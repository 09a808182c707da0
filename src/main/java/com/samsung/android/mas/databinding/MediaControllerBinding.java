/*
 * Binds the media controller layout, a ConstraintLayout root with a play/pause ImageView, a
 * duration TextView and a volume ImageView. inflate builds the tree detached, attaches it only if
 * asked, and passes it to bind. bind looks up the three ids in order and either builds the binding
 * or throws a NullPointerException naming the first one it could not find.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;

public final class MediaControllerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * playPauseView and volumeOnOffView share the ImageView type and are distinguished only by their
   * ids.
   */
  @NonNull
  public final ImageView playPauseView;

  @NonNull
  public final TextView videoAdDurationText;

  @NonNull
  public final ImageView volumeOnOffView;

  /**
   * Stores the children unchecked; the two ImageView parameters sit first and third, so swapping
   * them would compile but bind the wrong controls.
   */
  private MediaControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView playPauseView, @NonNull TextView videoAdDurationText,
      @NonNull ImageView volumeOnOffView) {
    this.rootView = rootView;
    this.playPauseView = playPauseView;
    this.videoAdDurationText = videoAdDurationText;
    this.volumeOnOffView = volumeOnOffView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params but is not attached, leaving that to
    // the flag below.
    View root = inflater.inflate(R.layout.mas_media_controller, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaControllerBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for the error: with play_pauseView and volume_onOffView both absent, only
      // play_pauseView is reported.
      id = R.id.play_pauseView;
      ImageView playPauseView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseView == null) {
        break missingId;
      }

      id = R.id.videoAd_duration_text;
      TextView videoAdDurationText = ViewBindings.findChildViewById(rootView, id);
      if (videoAdDurationText == null) {
        break missingId;
      }

      id = R.id.volume_onOffView;
      ImageView volumeOnOffView = ViewBindings.findChildViewById(rootView, id);
      if (volumeOnOffView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new MediaControllerBinding((ConstraintLayout) rootView, playPauseView,
          videoAdDurationText, volumeOnOffView);
    }
    // Converts the id that failed into its resource name for the message; the id came from this
    // app's R class, so it names a declared resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

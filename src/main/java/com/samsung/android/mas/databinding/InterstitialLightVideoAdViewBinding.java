/*
 * Binds the light video interstitial layout: a ConstraintLayout root and fifteen children covering
 * badge, close and sound icons, two guidelines, an AdInfoView, a LightVideoMediaSurfaceView, skip
 * and view-more groups, time texts, a gradient view and a loading layout. inflate builds the tree
 * without attaching it, optionally adds it to parent, then calls bind. bind searches for each
 * child by id in a fixed order and returns a binding only when all fifteen are present. Otherwise
 * the first absent id is reported by resource name in a NullPointerException.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.AdInfoView;
import com.samsung.android.mas.internal.ui.LightVideoMediaSurfaceView;

public final class InterstitialLightVideoAdViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final TextView interstitialAdBadge;

  @NonNull
  public final ImageView interstitialAdClose;

  /**
   * Guidelines are bound like any other child and must therefore exist under these ids, even
   * though callers may only need them for layout.
   */
  @NonNull
  public final Guideline interstitialAdGuideEnd;

  @NonNull
  public final Guideline interstitialAdGuideStart;

  @NonNull
  public final AdInfoView interstitialAdInfo;

  /**
   * This is the only field typed with LightVideoMediaSurfaceView, and the lookup casts to that
   * class.
   */
  @NonNull
  public final LightVideoMediaSurfaceView interstitialAdMediaView;

  @NonNull
  public final TextView interstitialAdRemainTimeText;

  /**
   * The skip and view-more groups each appear as a LinearLayout container plus a separate
   * TextView, so the container and its label are bound independently.
   */
  @NonNull
  public final LinearLayout interstitialAdSkipLayout;

  @NonNull
  public final TextView interstitialAdSkipText;

  @NonNull
  public final ImageView interstitialAdVideoSoundIcon;

  @NonNull
  public final LinearLayout interstitialAdViewMoreLayout;

  @NonNull
  public final TextView interstitialAdViewMoreText;

  @NonNull
  public final TextView interstitialVideoAdDurationText;

  @NonNull
  public final LinearLayout loadingProgressLayout;

  /**
   * Takes the root and fifteen children in lookup order and stores them unchecked; since several
   * parameters share the TextView, ImageView or LinearLayout type, swapping two of them would
   * still compile.
   */
  private InterstitialLightVideoAdViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomGradientView, @NonNull TextView interstitialAdBadge,
      @NonNull ImageView interstitialAdClose, @NonNull Guideline interstitialAdGuideEnd,
      @NonNull Guideline interstitialAdGuideStart, @NonNull AdInfoView interstitialAdInfo,
      @NonNull LightVideoMediaSurfaceView interstitialAdMediaView,
      @NonNull TextView interstitialAdRemainTimeText,
      @NonNull LinearLayout interstitialAdSkipLayout, @NonNull TextView interstitialAdSkipText,
      @NonNull ImageView interstitialAdVideoSoundIcon,
      @NonNull LinearLayout interstitialAdViewMoreLayout,
      @NonNull TextView interstitialAdViewMoreText,
      @NonNull TextView interstitialVideoAdDurationText,
      @NonNull LinearLayout loadingProgressLayout) {
    this.rootView = rootView;
    this.bottomGradientView = bottomGradientView;
    this.interstitialAdBadge = interstitialAdBadge;
    this.interstitialAdClose = interstitialAdClose;
    this.interstitialAdGuideEnd = interstitialAdGuideEnd;
    this.interstitialAdGuideStart = interstitialAdGuideStart;
    this.interstitialAdInfo = interstitialAdInfo;
    this.interstitialAdMediaView = interstitialAdMediaView;
    this.interstitialAdRemainTimeText = interstitialAdRemainTimeText;
    this.interstitialAdSkipLayout = interstitialAdSkipLayout;
    this.interstitialAdSkipText = interstitialAdSkipText;
    this.interstitialAdVideoSoundIcon = interstitialAdVideoSoundIcon;
    this.interstitialAdViewMoreLayout = interstitialAdViewMoreLayout;
    this.interstitialAdViewMoreText = interstitialAdViewMoreText;
    this.interstitialVideoAdDurationText = interstitialVideoAdDurationText;
    this.loadingProgressLayout = loadingProgressLayout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    // Same object as getRootLayout, widened to View.
    return getRootLayout();
  }

  @NonNull
  public static InterstitialLightVideoAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params, so the root is detached until the optional
    // addView below.
    View root = inflater.inflate(R.layout.mas_interstitial_light_video_ad_view, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterstitialLightVideoAdViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The first lookup: a layout lacking both this id and interstitial_ad_close reports
      // bottom_gradient_view, because the search stops at the first miss.
      id = R.id.bottom_gradient_view;
      View bottomGradientView = ViewBindings.findChildViewById(rootView, id);
      if (bottomGradientView == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_badge;
      TextView interstitialAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdBadge == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_close;
      ImageView interstitialAdClose = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdClose == null) {
        break missingId;
      }

      // End guideline comes before start guideline in the search, so if both are absent the end
      // one is named.
      id = R.id.interstitial_ad_guide_end;
      Guideline interstitialAdGuideEnd = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdGuideEnd == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_guide_start;
      Guideline interstitialAdGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdGuideStart == null) {
        break missingId;
      }

      id = R.id.interstitial_adInfo;
      AdInfoView interstitialAdInfo = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdInfo == null) {
        break missingId;
      }

      // A view with this id that is not a LightVideoMediaSurfaceView fails with
      // ClassCastException, not the missing-view message.
      id = R.id.interstitial_ad_media_view;
      LightVideoMediaSurfaceView interstitialAdMediaView = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdMediaView == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_remain_time_text;
      TextView interstitialAdRemainTimeText = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdRemainTimeText == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_skip_layout;
      LinearLayout interstitialAdSkipLayout = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdSkipLayout == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_skip_text;
      TextView interstitialAdSkipText = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdSkipText == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_video_sound_icon;
      ImageView interstitialAdVideoSoundIcon = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdVideoSoundIcon == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_view_more_layout;
      LinearLayout interstitialAdViewMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdViewMoreLayout == null) {
        break missingId;
      }

      id = R.id.interstitial_ad_view_more_text;
      TextView interstitialAdViewMoreText = ViewBindings.findChildViewById(rootView, id);
      if (interstitialAdViewMoreText == null) {
        break missingId;
      }

      id = R.id.interstitial_video_ad_duration_text;
      TextView interstitialVideoAdDurationText = ViewBindings.findChildViewById(rootView, id);
      if (interstitialVideoAdDurationText == null) {
        break missingId;
      }

      // This is the last lookup; passing it means every child was found and the binding can be
      // built.
      id = R.id.loading_progress_layout;
      LinearLayout loadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; argument order must track the constructor's
      // parameter list exactly.
      return new InterstitialLightVideoAdViewBinding((ConstraintLayout) rootView, bottomGradientView,
          interstitialAdBadge, interstitialAdClose, interstitialAdGuideEnd, interstitialAdGuideStart,
          interstitialAdInfo, interstitialAdMediaView, interstitialAdRemainTimeText,
          interstitialAdSkipLayout, interstitialAdSkipText, interstitialAdVideoSoundIcon,
          interstitialAdViewMoreLayout, interstitialAdViewMoreText, interstitialVideoAdDurationText,
          loadingProgressLayout);
    }
    // Reached only through a break; id then names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the top banner layout: a ConstraintLayout root with a barrier, an ad badge, an AdInfoView,
 * an image body and a title. inflate builds the tree and passes it to bind. bind looks up the five
 * children in field order and throws naming the first one absent, so a returned binding has all
 * fields set.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.AdInfoView;

public final class BannerAdTopViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout barrier helper, bound like any child, so its absence also fails binding.
   */
  @NonNull
  public final Barrier infoBarrier;

  @NonNull
  public final TextView adBadge;

  @NonNull
  public final AdInfoView adInfo;

  @NonNull
  public final ImageView body;

  @NonNull
  public final TextView title;

  private BannerAdTopViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier infoBarrier, @NonNull TextView adBadge, @NonNull AdInfoView adInfo,
      @NonNull ImageView body, @NonNull TextView title) {
    this.rootView = rootView;
    this.infoBarrier = infoBarrier;
    this.adBadge = adBadge;
    this.adInfo = adInfo;
    this.body = body;
    this.title = title;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerAdTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is attached only by the explicit add below.
    View root = inflater.inflate(R.layout.banner_ad_top_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAdTopViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adInfoBarrierTop;
      Barrier infoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (infoBarrier == null) {
        break missingId;
      }

      id = R.id.banner_ad_badge;
      TextView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.banner_adInfo;
      AdInfoView adInfo = ViewBindings.findChildViewById(rootView, id);
      if (adInfo == null) {
        break missingId;
      }

      id = R.id.banner_body;
      // banner_body is read as an ImageView here, whereas the hero binding reads the same id as a
      // BannerAdView. The expected type therefore depends on which layout is bound.
      ImageView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.banner_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; another root type throws ClassCastException.
      return new BannerAdTopViewBinding((ConstraintLayout) rootView, infoBarrier, adBadge, adInfo,
          body, title);
    }
    // Resolves the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

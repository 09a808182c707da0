/*
 * Binds the banner ad layout: a ConstraintLayout root holding a TextView badge, an AdInfoView and
 * an ImageView body. Only the three-argument inflate exists, so every caller states a parent and
 * whether to attach. bind finds the three children in the order badge, info, body, and throws
 * naming the first one that is absent.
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
import com.samsung.android.mas.ads.view.AdInfoView;

public final class BannerAdViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bannerAdBadge;

  @NonNull
  public final AdInfoView bannerAdInfo;

  @NonNull
  public final ImageView bannerBody;

  /**
   * Stores the root and three children unchecked; it is private, so only bind supplies the
   * arguments.
   */
  private BannerAdViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bannerAdBadge,
      @NonNull AdInfoView bannerAdInfo, @NonNull ImageView bannerBody) {
    this.rootView = rootView;
    this.bannerAdBadge = bannerAdBadge;
    this.bannerAdInfo = bannerAdInfo;
    this.bannerBody = bannerBody;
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
  public static BannerAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's layout params but is not yet attached, so the same path
    // serves both attach choices.
    View root = inflater.inflate(R.layout.mas_banner_ad_view, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAdViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The search order decides the reported id: with both badge and body absent, the message
      // names banner_ad_badge.
      id = R.id.banner_ad_badge;
      TextView bannerAdBadge = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdBadge == null) {
        break missingId;
      }

      id = R.id.banner_adInfo;
      // The result is cast to AdInfoView through the generic return type, so a different view
      // class under this id raises ClassCastException instead.
      AdInfoView bannerAdInfo = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdInfo == null) {
        break missingId;
      }

      id = R.id.banner_body;
      ImageView bannerBody = ViewBindings.findChildViewById(rootView, id);
      if (bannerBody == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new BannerAdViewBinding((ConstraintLayout) rootView, bannerAdBadge, bannerAdInfo,
          bannerBody);
    }
    // id still holds the id of the failed lookup, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

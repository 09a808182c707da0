/*
 * Wraps the hero banner layout, whose ConstraintLayout root holds a call-to-action button, a
 * detail wrapper, a title and a BannerAdView body. inflate creates the tree and bind resolves the
 * four required children by id in order, throwing for the first one missing. container is not
 * looked up: it is the root itself.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.view.BannerAdView;

public final class BannerAdHeroViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ctaButton;

  /**
   * Same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout detailWrapper;

  @NonNull
  public final TextView title;

  @NonNull
  public final BannerAdView body;

  private BannerAdHeroViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button ctaButton,
      @NonNull ConstraintLayout container, @NonNull LinearLayout detailWrapper,
      @NonNull TextView title, @NonNull BannerAdView body) {
    this.rootView = rootView;
    this.ctaButton = ctaButton;
    this.container = container;
    this.detailWrapper = detailWrapper;
    this.title = title;
    this.body = body;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerAdHeroViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only. Attaching is done by hand below, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.banner_ad_hero_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAdHeroViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, a layout lacking only the title breaks at
    // that step, and the message names the title id.
    missingId: {
      id = R.id.bannerAd_cta;
      Button ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast, so container cannot be missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.bannerAdHero_detail_wrapper;
      LinearLayout detailWrapper = ViewBindings.findChildViewById(rootView, id);
      if (detailWrapper == null) {
        break missingId;
      }

      id = R.id.bannerAd_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.banner_body;
      BannerAdView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      // The root is cast again, leaving rootView and container as one ConstraintLayout.
      return new BannerAdHeroViewBinding((ConstraintLayout) rootView, ctaButton, container,
          detailWrapper, title, body);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

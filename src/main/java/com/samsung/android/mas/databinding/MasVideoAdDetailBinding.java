/*
 * Binds a detail layout with a LinearLayout root to typed fields for an app icon, a call-to-action
 * button and a title. inflate creates the tree unattached, adds it to the parent on request and
 * then binds it. bind looks up the three children in order and stops at the first missing one,
 * throwing with that id's resource name.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;

public final class MasVideoAdDetailBinding {
  private final LinearLayout rootView;

  public final ImageView appIcon;

  public final Button ctaButton;

  public final TextView titleText;

  private MasVideoAdDetailBinding(LinearLayout rootView, ImageView appIcon,
      Button ctaButton, TextView titleText) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.ctaButton = ctaButton;
    this.titleText = titleText;
  }

  public LinearLayout getRootLayout() {
    return rootView;
  }

  public View getRoot() {
    return getRootLayout();
  }

  public static MasVideoAdDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null; with it true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.mas_video_ad_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MasVideoAdDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.mas_video_ad_detail_appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.mas_video_ad_detail_ctaBtn;
      Button ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.mas_video_ad_detail_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new MasVideoAdDetailBinding((LinearLayout) rootView, appIcon, ctaButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ad info layout by inflating it directly into a caller-supplied parent and then reading
 * its single ImageView from that parent. The parent becomes the binding's root, so getRoot returns
 * the container that was passed in, not a new view.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;

public final class AdInfoLayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView adInfoView;

  private AdInfoLayoutBinding(@NonNull View rootView, @NonNull ImageView adInfoView) {
    this.rootView = rootView;
    this.adInfoView = adInfoView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here with "parent"
    // as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent and returns parent, which is why bind
    // searches parent rather than a separate root.
    inflater.inflate(R.layout.mas_ad_info_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AdInfoLayoutBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ad_info_view;
      ImageView adInfoView = ViewBindings.findChildViewById(rootView, id);
      if (adInfoView == null) {
        break missingId;
      }

      // No cast is applied: the root stays a plain View because it is whichever container bind was
      // given.
      return new AdInfoLayoutBinding(rootView, adInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

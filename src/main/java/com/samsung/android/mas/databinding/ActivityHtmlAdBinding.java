/*
 * Holds an HTML ad screen's view tree: a FrameLayout root with one HTMLAdView child, which callers
 * read from a field instead of searching by id. Both inflate overloads build the tree and pass its
 * root to bind. bind returns a binding only when the child is found, and otherwise throws an
 * exception that names the absent id.
 */
package com.samsung.android.mas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.ui.HTMLAdView;

public final class ActivityHtmlAdBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HTMLAdView mraidAdView;

  private ActivityHtmlAdBinding(@NonNull FrameLayout rootView,
      @NonNull HTMLAdView mraidAdView) {
    this.rootView = rootView;
    this.mraidAdView = mraidAdView;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ActivityHtmlAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root its layout params from parent but
    // leaves attaching to the next step; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mas_activity_html_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlAdBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // A break leaves this block without reaching the return, so control drops to the throw below;
    // that throw is the single failure path.
    missingId: {
      id = R.id.mas_mraid_adview;
      HTMLAdView mraidAdView = ViewBindings.findChildViewById(rootView, id);
      if (mraidAdView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityHtmlAdBinding((FrameLayout) rootView, mraidAdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

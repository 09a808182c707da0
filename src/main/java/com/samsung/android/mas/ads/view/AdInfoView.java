/*
 * Displays the ad information icon, inflated through a view binding into this FrameLayout, and
 * opens an AdInfoPopupMenu when it is clicked. The icon is tinted from the tint style attribute at
 * construction. Visibility combines the ad's own shouldHideAdInfo with a caller flag from
 * setShowAdInfo, and the view is gone if either asks to hide. Listeners set here are handed to
 * each new popup menu at click time.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.AdInfo;
import com.samsung.android.mas.databinding.AdInfoLayoutBinding;
import com.samsung.android.mas.utils.Logger;

public class AdInfoView extends FrameLayout implements View.OnClickListener {
  public static final String TAG = "AdInfoView";
  /**
   * True after setShowAdInfo(false); kept separately so a later setAdType cannot show the icon
   * against the caller's choice.
   */
  private boolean adInfoHidden = false;

  private AdInfoPopupMenu popupMenu;
  private AdInfo adInfo;

  private AdInfoClickListener clickListener;
  private AdInfoMenuDismissListener menuDismissListener;
  private AdInfoMenuListener menuListener;

  private final AdInfoLayoutBinding binding;

  public AdInfoView(Context context) {
    this(context, null);
  }

  public AdInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    binding = AdInfoLayoutBinding.inflate(LayoutInflater.from(context), this);
    readTintAttribute(context, attrs, defStyleAttr);
    setOnClickListener(this);
  }

  private void readTintAttribute(Context context, AttributeSet attrs, int defStyleAttr) {
    final Resources.Theme defaultTheme = context.getTheme();
    final TypedArray a = defaultTheme.obtainStyledAttributes(attrs, R.styleable.AdInfoView, defStyleAttr, 0);
    int tintColor = 0;
    try {
      tintColor = a.getColor(R.styleable.AdInfoView_tint, 0);
    } finally {
      // Recycled in finally so the TypedArray is released even if reading the color throws; the
      // color stays 0 when the attribute is absent.
      a.recycle();
    }
    setTint(tintColor);
  }

  private void updateVisibility(boolean shouldHideAdInfo) {
    int visibility = shouldHideAdInfo || adInfoHidden
            ? View.GONE
            : View.VISIBLE;
    setVisibility(visibility);
  }

  private void fireAdInfoClick() {
    if (clickListener != null) {
      clickListener.onAdInfoClicked();
    }
  }

  private void postAdInfoClick() {
    if (clickListener == null) {
      return;
    }
    post(() -> fireAdInfoClick());
  }

  public void dismissPopupMenu() {
    if (popupMenu != null) {
      popupMenu.dismiss();
    }
  }

  @Override
  public final void onClick(View v) {
    // The click listener is notified before the ad check, so it fires even when no ad is set and
    // no menu opens; being posted, it runs after this method returns.
    postAdInfoClick();

    if (adInfo == null) {
      Logger.logDebug(TAG, "mAd is null");
      return;
    }

    // A new popup object per click; the field keeps only the latest, so dismissPopupMenu closes
    // that one.
    popupMenu = new AdInfoPopupMenu();

    PopupMenu menu = popupMenu.createPopupMenu(getContext(), adInfo, v);
    popupMenu.setAdInfoMenuListener(menuListener);
    popupMenu.setAdInfoMenuDismissListener(menuDismissListener);

    menu.show();
  }

  public void setAdInfoClickListener(AdInfoClickListener listener) {
    clickListener = listener;
  }

  public void setAdInfoMenuDismissListener(AdInfoMenuDismissListener listener) {
    menuDismissListener = listener;
  }

  public void setAdInfoMenuListener(AdInfoMenuListener listener) {
    menuListener = listener;
  }

  public void setAdInfoResourceId(int drawableResource) {
    binding.adInfoView.setImageResource(drawableResource);
  }

  public void setAdType(AdInfo ad) {
    // ad must not be null, as shouldHideAdInfo is called on it directly.
    adInfo = ad;
    updateVisibility(ad.shouldHideAdInfo());
  }

  public void setShowAdInfo(boolean show) {
    adInfoHidden = !show;
    boolean hide = adInfo != null && adInfo.shouldHideAdInfo();
    updateVisibility(hide);
  }

  public void setTint(int color) {
    binding.adInfoView.setColorFilter(color);
  }
}

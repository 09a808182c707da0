/*
 * Builds and handles the popup menu shown for an ad's information icon. createPopupMenu must run
 * first: it stores the ad, inflates the themed menu on the anchor view, reveals the CCPA item only
 * when the configured country code is "us", and registers this object as both click and dismiss
 * listener. An item click opens the matching ad page and then reports ABOUT_AD or CCPA to the menu
 * listener, and a dismissal is forwarded to the dismiss listener.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.samsung.android.mas.R;
import com.samsung.android.mas.ads.AdInfo;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.utils.Logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class AdInfoPopupMenu implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

  public static final String TAG = "AdInfoPopupMenu";
  public static final int ABOUT_AD = 0;
  public static final int CCPA = 1;

  @Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
  @Retention(RetentionPolicy.SOURCE)
  public @interface MenuId {
  }

  private PopupMenu popupMenu;
  private AdInfo adInfo;
  private AdInfoMenuListener menuListener;
  private AdInfoMenuDismissListener dismissListener;

  /**
   * The context argument is not read; the result depends only on the country code from the shared
   * AdConfigLoader, compared case-sensitively, so a null or "US" code gives false.
   */
  public boolean isCcpaRegion(Context context) {
    AdConfigLoader config = AdConfigLoader.getInstance();
    String country = config.getCountryCode();
    return "us".equals(country);
  }

  private void notifyAboutAdItemClicked(int clickId) {
    if (menuListener != null) {
      menuListener.onAboutAdItemClicked(clickId);
    }
  }

  public PopupMenu createPopupMenu(Context context, AdInfo ad, View anchor) {
    // Assigned before the null check, so a null ad still replaces any earlier one.
    adInfo = ad;
    if (ad == null || context == null || anchor == null) {
      Logger.logDebug(TAG, "mAd is null");
      return null;
    }

    ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, R.style.popup_menu_style);
    popupMenu = new PopupMenu(contextWrapper, anchor);
    popupMenu.inflate(R.menu.mas_ad_information_menu);

    if (isCcpaRegion(context)) {
      popupMenu.getMenu().findItem(R.id.menu_ccpa).setVisible(true);
    }

    popupMenu.setOnMenuItemClickListener(this);
    popupMenu.setOnDismissListener(this);
    return popupMenu;
  }

  public void dismiss() {
    if (popupMenu != null) {
      popupMenu.dismiss();
    }
  }

  @Override
  public final void onDismiss(PopupMenu menu) {
    if (dismissListener != null) {
      dismissListener.onDismissed();
    }
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == R.id.menu_aboutAd) {
      adInfo.openPolicyPage();
      notifyAboutAdItemClicked(ABOUT_AD);
    } else if (item.getItemId() == R.id.menu_ccpa) {
      adInfo.openCcpaPortal();
      notifyAboutAdItemClicked(CCPA);
    }
    // Returns true for every item, unrecognized ids included, marking the click as handled.
    return true;
  }

  public void setAdInfoMenuDismissListener(AdInfoMenuDismissListener listener) {
    dismissListener = listener;
  }

  public void setAdInfoMenuListener(AdInfoMenuListener listener) {
    menuListener = listener;
  }
}

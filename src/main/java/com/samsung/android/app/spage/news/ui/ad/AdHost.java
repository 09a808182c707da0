package com.samsung.android.app.spage.news.ui.ad;

/**
 * Base shared by ad sources and repositories for binding and title lookup.
 */
public interface AdHost {
  void bindAd(AdRequestInfo adRequestInfo);

  String getAdTitle();
}

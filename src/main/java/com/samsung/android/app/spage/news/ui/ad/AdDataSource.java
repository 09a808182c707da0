package com.samsung.android.app.spage.news.ui.ad;

import com.samsung.android.app.spage.news.domain.common.entity.Result;

/**
 * Ad source that can check, fetch or stream an item for one request.
 */
public interface AdDataSource extends AdHost {
  boolean canShowAd(AdRequestInfo adRequestInfo);

  Result getAdItem(AdRequestInfo adRequestInfo);

  kotlinx.coroutines.flow.f_2 observeAd(AdRequestInfo adRequestInfo);
}

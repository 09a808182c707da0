package com.samsung.android.app.spage.news.ui.ad;

import com.samsung.android.app.spage.news.domain.common.entity.Result;

/**
 * Loads an ad item once, or streams its state, for one request.
 */
public interface AdRepository extends AdHost {
  Result loadAdItem(AdRequestInfo adRequestInfo);

  kotlinx.coroutines.flow.f_2 observeState(AdRequestInfo adRequestInfo);
}

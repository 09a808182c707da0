package com.samsung.android.app.spage.news.domain.maintab.config;

import com.samsung.android.app.spage.news.domain.config.entity.TabType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.f_2;

/**
 * saveTabConfig and fetchDefaultTabConfig suspend, and observeTabConfig exposes the tab config as
 * a flow.
 */
public interface MainTabConfigRepository {
   Object fetchDefaultTabConfig(Continuation continuation);

   f_2 observeTabConfig();

   Object saveTabConfig(TabType tabType, Continuation continuation);
}

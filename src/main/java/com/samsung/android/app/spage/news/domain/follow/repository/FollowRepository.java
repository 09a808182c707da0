package com.samsung.android.app.spage.news.domain.follow.repository;

import java.util.List;

import kotlinx.coroutines.flow.f_2;

/**
 * All members are synchronous. observeFollows is the only one that returns a flow.
 */
public interface FollowRepository {
   void clearFollows();

   List getFollowedIds();

   f_2 observeFollows();

   void refresh();

   void reloadFollows();

   void syncFollows();
}

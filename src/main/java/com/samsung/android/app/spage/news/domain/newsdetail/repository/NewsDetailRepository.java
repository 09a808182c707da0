/*
 * Declares a suspending load of one detail by index, plus a flow of integer updates.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface NewsDetailRepository {
    Object loadDetail(int index, Continuation continuation);

    Flow<Integer> observeDetails();
}

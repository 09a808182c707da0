/*
 * Contract for news detail reads: an integer Flow to observe and a suspend load by article id that
 * completes with Unit.
 */
package com.samsung.android.app.spage.news.data.newsdetail.datasource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Data source for news detail reads.
 */
public interface NewsDetailDataSource {
    Flow<Integer> observeNewsDetail();

    Object loadNewsDetail(int articleId, Continuation<? super Unit> continuation);

}

package com.samsung.android.app.spage.news.data.today.datasource;

import kotlin.coroutines.Continuation;

import com.samsung.android.app.spage.news.domain.today.CurationType;

/**
 * Data source contract for Today section.
 */
public interface TodayNewsDataSource {
    /**
     * Fetches Today section data.
     *
     * @param curationType The curation type (FOR_YOU or NEWS).
     * @param continuation Coroutine continuation for async execution.
     */
    Object fetchTodayNews(CurationType curationType,
                          String sectionId,
                          int preference,
                          String pageId,
                          String locale,
                          String countryCode,
                          String cityName,
                          String latitude,
                          String longitude,
                          String edition,
                          boolean country,
                          Continuation continuation);
}

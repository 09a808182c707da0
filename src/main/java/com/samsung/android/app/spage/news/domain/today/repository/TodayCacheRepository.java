/*
 * Cache contract for the Today feed: articles are saved, observed and checked per SectionType,
 * integer positions are stored and read per section id, and the whole cache can be fetched or
 * cleared.
 */
package com.samsung.android.app.spage.news.domain.today.repository;

import com.samsung.android.app.spage.news.domain.common.entity.SectionType;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface TodayCacheRepository {
    void clearCache();

    Object fetchCache(Continuation continuation);

    Integer getPosition(String sectionId);

    boolean isCached(SectionType sectionType);

    Flow observeArticles(SectionType sectionType);

    void putPosition(String sectionId, int position);

    Object saveArticles(SectionType sectionType, Continuation continuation);
}

package com.samsung.android.app.spage.news.domain.common.entity;

import com.samsung.android.app.spage.news.domain.analytics.AnalyticsItem;

/**
 * Adds section identity on top of AnalyticsItem. Subclasses must supply every getter.
 */
public abstract class SectionItem2 implements AnalyticsItem {
    public static final int $stable = 0;

    public abstract String getSectionId();

    public abstract String getSectionName();

    public abstract SectionType getSectionType();
}

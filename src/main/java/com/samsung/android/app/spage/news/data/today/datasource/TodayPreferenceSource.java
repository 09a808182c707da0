package com.samsung.android.app.spage.news.data.today.datasource;

import com.samsung.android.app.spage.news.domain.common.entity.SectionType;

/**
 * Preference storage for Today section state.
 */
public interface TodayPreferenceSource {
    /*
     * Updates today enabled status.
     */
    void setTodayEnabled(boolean enabled);

    /**
     * Returns the Today feature enabled status.
     */
    boolean isTodayEnabled();

    /**
     * Stores the section type.
     */
    void setTodaySection(SectionType sectionType);
}

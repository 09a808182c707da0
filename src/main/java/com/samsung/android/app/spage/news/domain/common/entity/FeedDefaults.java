/*
 * Singleton holding feed fallback values: SectionType.None for the section and AdType.Undefined
 * for the status, readable through the INSTANCE getters or the static fields.
 */
package com.samsung.android.app.spage.news.domain.common.entity;

public final class FeedDefaults {
    public static final FeedDefaults INSTANCE = new FeedDefaults();
    public static final SectionType defaultSectionType = SectionType.None;
    public static final AdType defaultStatus = AdType.Undefined;

    public final SectionType getDefaultSectionType() {
        return defaultSectionType;
    }

    public final AdType getDefaultStatus() {
        return defaultStatus;
    }
}

package com.samsung.android.app.spage.news.domain.analytics;

public interface AnalyticsItem {
    UrecaIds getUrecaIds();

    String getItemType();

    String getItemId();

    String getCategoryId();

    String getItemTitle();

    String getItemPublisher();

    String getItemProgramId();

    String getItemProgramTitle();

    int getItemPosition();

    String getSlotType();

    String getSlotTitle();

    int getSlotPosition();

    /**
     * This is the only setter here, so the slot position can change after the item exists.
     */
    void setSlotPosition(int position);
}

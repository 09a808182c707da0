package com.samsung.android.app.spage.news.domain.widget.domain;

public interface HasWidgetId {
    /**
     * Returns a long; narrowing it to int can lose the high bits.
     */
    long getId();
}

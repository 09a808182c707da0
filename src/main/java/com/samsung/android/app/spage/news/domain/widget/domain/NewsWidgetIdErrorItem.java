/*
 * Widget error item carrying a widget id; it always passes 3 to its parent.
 */
package com.samsung.android.app.spage.news.domain.widget.domain;

public final class NewsWidgetIdErrorItem extends NewsWidgetErrorItem {
    public final int widgetId;

    public NewsWidgetIdErrorItem(int widgetId) {
        super(3);
        this.widgetId = widgetId;
    }
}

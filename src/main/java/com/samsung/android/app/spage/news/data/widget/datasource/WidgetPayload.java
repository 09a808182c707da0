package com.samsung.android.app.spage.news.data.widget.datasource;

/**
 * Pairs any value with a flag; neither is checked, so value may be null.
 */
public final class WidgetPayload {
    public final Object value;
    public final boolean flag;

    public WidgetPayload(Object value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    public final Object getValue() {
        return value;
    }

    public final boolean getFlag() {
        return flag;
    }
}

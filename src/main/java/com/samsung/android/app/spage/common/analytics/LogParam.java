package com.samsung.android.app.spage.common.analytics;

/** A value of an analytics event, under its kind. */
public final class LogParam {
    private final LogType type;
    private final Object value;

    public LogParam(LogType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public LogType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}

package com.samsung.android.app.spage.common.analytics;

/** The kinds of value (LogParam) that an analytics event carries. */
public enum LogType {
    DETAIL,
    OPT
}

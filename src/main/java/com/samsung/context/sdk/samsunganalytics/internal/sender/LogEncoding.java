package com.samsung.context.sdk.samsunganalytics.internal.sender;

/** How a log body is encoded for the collection server; the abbreviation names it in the request. */
public enum LogEncoding {
    /** Plain text, sent as it is. */
    UIX("uix");

    public final String abbrev;

    LogEncoding(String abbrev) {
        this.abbrev = abbrev;
    }
}

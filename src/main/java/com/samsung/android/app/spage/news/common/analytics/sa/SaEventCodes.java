/*
 * Holds a fixed, ordered list of event code strings together with a version number, exposed
 * through a singleton getter.
 */
package com.samsung.android.app.spage.news.common.analytics.sa;

import java.util.List;

public final class SaEventCodes {

    public static final int version = 8;

    public static final SaEventCodes INSTANCE = new SaEventCodes();
    /**
     * Each entry is a four-digit code kept as a string. The list is created once at class load,
     * and getEventCodes returns that same instance every time.
     */
    public static final List<String> eventCodes = kotlin.collections.CollectionsKt.listOf(new String[]{"1121", "1391", "1394", "1397", "1398", "1395", "1116", "1117", "8213", "8214", "8215", "8242", "8246", "1181", "1182", "8251", "8252", "8253", "8254", "8255", "8256", "8257", "8258", "8259", "8260", "8261", "8262", "1129", "8027", "8267", "8234", "8236", "8626", "1118", "1148"});

    private SaEventCodes() {
    }

    public final List<String> getEventCodes() {
        return eventCodes;
    }
}

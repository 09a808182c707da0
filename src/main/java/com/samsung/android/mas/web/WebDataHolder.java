/*
 * A lazily created singleton that holds one content id. The id is a static field, so it is shared
 * across the process and stays null until set. Both accessors lock the instance.
 */
package com.samsung.android.mas.web;

public final class WebDataHolder {
    private static volatile WebDataHolder instance;

    private static volatile String contentId = null;

    private WebDataHolder() {}

    public static synchronized WebDataHolder getInstance() {
        if (instance == null) {
            instance = new WebDataHolder();
        }
        return instance;
    }

    public synchronized String getContentId() {
        return contentId;
    }

    public synchronized void setContentId(String contentId) {
        WebDataHolder.contentId = contentId;
    }
}

/*
 * Holds policy URL data in public fields with non-null defaults; getPolicy returns the first
 * policy, or null when the list is null or empty.
 */
package com.samsung.android.app.spage.main.settings.legal;

import androidx.annotation.Keep;

import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class PolicyUrlData {
    @Keep
    public static class Content {
        public String id = "";
        public String url = "";
        Content(){}
    }

    @Keep
    public static class Policy {
        public String type = "";
        public int version = 0;
        public Content content = new Content();
    }

    /**
     * A copy-on-write list, so reads can run alongside writes from another thread.
     */
    public CopyOnWriteArrayList<Policy> items = new CopyOnWriteArrayList<>();
    public String message;

    Policy getPolicy(){
        if (items == null || items.size() == 0) return null;
        return items.get(0);
    }
}

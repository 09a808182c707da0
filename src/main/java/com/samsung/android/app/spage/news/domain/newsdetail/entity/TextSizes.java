/*
 * Holds a fixed table of seven text sizes and the default index into it.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.entity;

public final class TextSizes {
    public static final TextSizes INSTANCE = new TextSizes();
    public static final Integer[] sizes = {80, 90, 100, 110, 130, 150, 170};
    /**
     * Index 2 selects 100 in sizes.
     */
    public static final int defaultIndex = 2;

    public final Integer[] getSizes() {
        return sizes;
    }
}

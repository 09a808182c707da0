package com.samsung.android.app.spage.news.ui.following.impression;

/**
 * Holds one ImpressionData, which callers can read and replace through the setter.
 */
public interface ImpressionDataOwner {
    ImpressionData getDataHolder();

    void setDataHolder(ImpressionData impressionData);

}

/*
 * Contract for reading the home media page setting as a string.
 */
package com.samsung.android.app.spage.news.data.homelauncher.datasource.mediapage;

public interface MediaPageDataSource {
    String getMediaPageSetting();
}

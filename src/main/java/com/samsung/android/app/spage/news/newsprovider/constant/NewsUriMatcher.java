/*
 * Builds one UriMatcher at class load that maps two paths under the news provider authority to
 * codes 1 and 2; getMatcher on the singleton returns that same static matcher.
 */
package com.samsung.android.app.spage.news.newsprovider.constant;

import android.content.UriMatcher;

public final class NewsUriMatcher {

  public static final NewsUriMatcher instance = new NewsUriMatcher();
  /**
   * -1 is the code that match returns for any URI matching no registered path.
   */
  public static final UriMatcher matcher = new UriMatcher(-1);
  public static final int matchCode;

  static {
    String authority = "com.samsung.android.app.spage.news_provider";
    matcher.addURI(authority, "news", 1);
    matcher.addURI(authority, "weather_news", 2);
    matchCode = 8;
  }

  public final UriMatcher getMatcher() {
    return matcher;
  }
}

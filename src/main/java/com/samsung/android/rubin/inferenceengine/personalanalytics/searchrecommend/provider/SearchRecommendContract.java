/*
 * Holds one content URI for a search-recommendation provider, parsed once at class load.
 */
package com.samsung.android.rubin.inferenceengine.personalanalytics.searchrecommend.provider;

import android.net.Uri;

public abstract class SearchRecommendContract {
    public static final Uri searchRecommendUri= Uri.parse("content://com.samsung.android.rubin.persona.searchrecommendation");
}

package com.samsung.android.app.spage.news.ui.following.impression;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument impression callback, returned as a raw Function0, together with the key that
 * identifies it.
 */
public interface ImpressionData {
    Function0 getOnImpression();

    String getImpressionKey();
}

package com.samsung.android.app.spage.newtrofit.model;

import android.content.Context;

public interface CacheFactory {
    /**
     * Creates one okhttp3.Cache from the given Android Context.
     */
    okhttp3.Cache create(Context context);
}

package com.samsung.android.app.spage.newtrofit.model;

import android.content.Context;

public interface CacheFactory {
    /**
     * Creates one okhttp3.c_2 from the given Android Context.
     */
    okhttp3.c_2 create(Context context);
}

package com.samsung.android.app.spage.util;

import android.content.ContentResolver;
import android.content.Context;

import com.samsung.android.app.spage.common.util.AppContextHolder;

/** The older versions' name for the application context: the current AppContextHolder's. */
public final class AppContext {

    public static final Holder holder = new Holder();

    private AppContext() {
    }

    public static Context get() {
        return AppContextHolder.INSTANCE.getAppContext();
    }

    public static Context getContext() {
        return get();
    }

    public static ContentResolver getContentResolver() {
        return get().getContentResolver();
    }

    public static final class Holder {

        public Context get() {
            return AppContext.get();
        }

        public Context getContext() {
            return AppContext.get();
        }

        public ContentResolver getContentResolver() {
            return AppContext.get().getContentResolver();
        }
    }
}

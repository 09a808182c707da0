/*
 * Integer constants naming the kind of ad in a response, plus an annotation for marking such int
 * values.
 */
package com.samsung.android.mas.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants for distinguishing response ad types.
 */
public final class ResponseAdTypes {
    public static final int DEFAULT = 0;
    public static final int NATIVE_VIDEO = 1;
    public static final int NATIVE_IMAGE = 2;
    public static final int NATIVE_ICON = 3;

    private ResponseAdTypes() {
    }

    /**
     * Source retention means the annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponseAdType {
    }
}

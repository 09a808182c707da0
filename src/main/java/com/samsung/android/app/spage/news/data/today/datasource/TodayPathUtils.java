/*
 * Maps a CurationType to the path prefix placed before a Today path, and toPath simply delegates
 * to toPathPrefix.
 */
package com.samsung.android.app.spage.news.data.today.datasource;

import kotlin.NoWhenBranchMatchedException;

import com.samsung.android.app.spage.news.domain.today.CurationType;

public abstract class TodayPathUtils {
    public static final String toPath(CurationType curationType){
        return toPathPrefix(curationType);
    }

    public static final String toPathPrefix(CurationType curationType) {
        // NEWS gives an empty prefix and FOR_YOU gives "for-you/", while any other value throws
        // NoWhenBranchMatchedException.
        return switch (curationType) {
            case NEWS -> "";
            case FOR_YOU -> "for-you/";
            default -> throw new NoWhenBranchMatchedException();
        };
    }
}

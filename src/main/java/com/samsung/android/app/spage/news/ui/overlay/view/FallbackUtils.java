/*
 * Returns obtained if it is non-null; otherwise returns the default, which must be non-null or
 * NullPointerException is thrown.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

import java.util.Objects;

public abstract class FallbackUtils {
    public static <T> T orDefault(T obtained, T orDefault) {
        if (obtained != null) {
            return obtained;
        }
        return Objects.requireNonNull(orDefault, "defaultObj");
    }
}

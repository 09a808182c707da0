package com.samsung.android.app.spage.core.util.collection;

import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/** Collection helpers of the card framework. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** The list, or an empty list for null, so that it can be iterated. */
    public static <T> List<T> nullSafe(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }

    /** The array, or an empty array for null, so that it can be iterated. */
    public static Parcelable[] orEmpty(Parcelable[] array) {
        return array == null ? new Parcelable[0] : array;
    }
}

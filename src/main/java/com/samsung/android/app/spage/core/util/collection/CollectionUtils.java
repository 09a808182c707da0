package com.samsung.android.app.spage.core.util.collection;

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
}

/*
 * Declares a single query that returns ViewDuration entries for a given start time.
 */
package com.samsung.android.mas.internal.model;

import java.util.List;

public interface ItemProvider {
    List<ViewDuration> queryItems(long startTime);
}

package com.jalteren.sdk.model;

import com.google.gson.a.c;

public class PhsResult {
    /**
     * Primitive int, so an absent count reads as 0, never null.
     */
    @c(a = "acceptedCount")
    private int accepted;

    /**
     * Gets the number of accepted entries.
     *
     * @return    Accepted entries count.
     *
     */
    public int getAcceptedEntriesCount() {
        return accepted;
    }

}

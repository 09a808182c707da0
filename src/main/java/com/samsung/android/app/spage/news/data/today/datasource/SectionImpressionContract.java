/*
 * Wraps a single duration in milliseconds as an immutable value, with equality, hashing and text
 * all derived from that one field.
 */
package com.samsung.android.app.spage.news.data.today.datasource;

/**
 * Defines the contract for section impression tracking duration.
 */
public final class SectionImpressionContract {
    public final long durationMillis;

    public SectionImpressionContract(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public final long getDurationMillis() {
        return durationMillis;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Rejects null and other types as well, since instanceof is false for null.
        if (!(other instanceof SectionImpressionContract)) {
            return false;
        }
        SectionImpressionContract contract = (SectionImpressionContract) other;
        return durationMillis == contract.durationMillis;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so equal durations give equal
        // hashes, matching equals.
        return Long.hashCode(durationMillis);
    }

    @Override
    public String toString() {
        return "SectionImpressionContract(durationMillis=" + durationMillis + ")";
    }
}

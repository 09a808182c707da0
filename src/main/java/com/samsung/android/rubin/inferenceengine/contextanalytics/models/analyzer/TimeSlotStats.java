/*
 * Holds statistics for one time slot: a week type, a TPO context with a string reference and
 * numeric id, and scoring fields for confidence, points, a confident flag and hit versus total day
 * counts. The week type, TPO fields and scoring fields are set through setters or the six-argument
 * constructor and read back through matching getters. No method derives one field from another, so
 * callers must keep related values, such as hit and total day counts, consistent themselves.
 * Per-day hit counts sit in a map that callers fill directly.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.models.analyzer;

import com.samsung.android.rubin.inferenceengine.contextanalytics.models.monitor.TpoContext2;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TimeSlotStats {
    private TimeOfDay mEndTime;
    private TimeOfDay mStartTime;
    /**
     * The -1 defaults here and for the reference id and updated time are what the getters return
     * until a setter runs; the flag stays false and the point and counts stay zero.
     */
    private float mConfidence = -1.0F;
    private WeekType mWeekType = null;
    private TpoContext2 mTpoContext = null;
    private long mTpoReferenceId = -1L;
    private String mTpoReference;
    private boolean mIsConfident = false;
    private double mPoint = 0.0;
    private long mHitDayCount = 0L;
    private long mTotalDayCount = 0L;
    /**
     * Keys and values are both longs; LinkedHashMap iterates in first-insertion order, and putting
     * an existing key again keeps its original position.
     */
    private Map<Long, Long> mDailyHitCountMap = new LinkedHashMap<>();

    private long mUpdatedTime = -1L;

    public TimeSlotStats() {
    }

    /**
     * The string reference comes before the numeric id, so swapping them breaks the call.
     * Confidence, point, counts, flag, map and updated time keep their field defaults.
     */
    public TimeSlotStats(TimeOfDay tStartTime, TimeOfDay tEndTime, WeekType weekType, TpoContext2 tpoContext,
            String tpoRef, long tpoRefId) {
        this.mStartTime = tStartTime;
        this.mEndTime = tEndTime;
        this.mWeekType = weekType;
        this.mTpoContext = tpoContext;
        this.mTpoReferenceId = tpoRefId;
        this.mTpoReference = tpoRef;
    }

    public void setStartTime(TimeOfDay time) {
    }

    public void setEndTime(TimeOfDay time) {
    }


    public TimeOfDay getStartTime() {
        return null;
    }

    public TimeOfDay getEndTime() {
        return null;
    }

    public WeekType getWeekType() {
        return this.mWeekType;
    }

    public void setWeekType(WeekType weekType) {
        this.mWeekType = weekType;
    }

    public TpoContext2 getTpoContext() {
        return this.mTpoContext;
    }

    public void setTpoContext(TpoContext2 tpoContext) {
        this.mTpoContext = tpoContext;
    }

    public String getTpoReference() {
        return this.mTpoReference;
    }

    public void setTpoReference(String tpoReference) {
        this.mTpoReference = tpoReference;
    }

    public long getTpoReferenceId() {
        return this.mTpoReferenceId;
    }

    public void setTpoReferenceId(long tpoReferenceId) {
        this.mTpoReferenceId = tpoReferenceId;
    }

    public boolean isConfident() {
        return this.mIsConfident;
    }

    public void setConfident(boolean isConfident) {
        this.mIsConfident = isConfident;
    }

    public float getConfidence() {
        return this.mConfidence;
    }

    public void setConfidence(float confidence) {
        this.mConfidence = confidence;
    }

    public double getPoint() {
        return this.mPoint;
    }

    public void setPoint(double point) {
        this.mPoint = point;
    }

    public long getHitDayCount() {
        return this.mHitDayCount;
    }

    public void setHitDayCount(long hitDayCount) {
        this.mHitDayCount = hitDayCount;
    }

    public long getTotalDayCount() {
        return this.mTotalDayCount;
    }

    public void setTotalDayCount(long totalDayCount) {
        this.mTotalDayCount = totalDayCount;
    }

    public long getUpdatedTime() {
        return this.mUpdatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.mUpdatedTime = updatedTime;
    }

    /**
     * Returns the live map rather than a copy, so entries a caller adds or removes change this
     * object; there is no setter to replace the map.
     */
    public Map<Long, Long> getDailyHitCountMap() {
        return this.mDailyHitCountMap;
    }
}

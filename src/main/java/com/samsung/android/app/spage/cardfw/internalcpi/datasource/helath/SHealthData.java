/*
 * A mutable holder for a step count and a recommended step target, both starting at zero; toString
 * renders them as "count / recommendation", for example "4200 / 6000", which the helper logs.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.helath;

import androidx.annotation.Keep;

@Keep
public class SHealthData {
    private int mStepCount;
    private int mRecommendation;
    
    public SHealthData() {
        mStepCount = 0;
        mRecommendation = 0;
    }
    
    public int getRecommendation() {
        return mRecommendation;
    }
    
    public int getStepCount() {
        return mStepCount;
    }
    
    public void setRecommendation(int recommendation) {
        mRecommendation = recommendation;
    }
    
    public void setStepCount(int stepCount) {
        mStepCount = stepCount;
    }
    
    @Override
    public String toString() {
        return mStepCount + " / " + mRecommendation;
    }
}

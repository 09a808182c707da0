/*
 * Fetches today's step count and then the recommended step target through a health data resolver,
 * stores both in one shared SHealthData instance, and notifies the listener once the second
 * query's callback has run. getSHealthData starts the chain and returns the shared instance. The
 * step-count callback sets the count and then starts the recommendation query, whose callback sets
 * the target and calls onDataChanged. The recommendation is cached in private shared preferences
 * so that an empty result can reuse the last stored value.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.helath;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.core.data.util.time.TimeProvider;
import com.samsung.android.app.spage.base.app.AppContext;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;

import java.util.Iterator;

@Keep
public class SHealthContentHelper {
    interface OnDataChangedListener {
        void onDataChanged(SHealthData healthData);
    }

    private static final String TAG = "SHealthContentHelper";
    private static final String SHEALTH_PREF_NAME = "pref_shealth";
    private static final String RECOMMENDED_STEP_KEY = "recommended_step";
    private OnDataChangedListener mDataChangedListener;
    /**
     * One instance is returned to every caller and written by both result callbacks, so callers
     * hold a live reference rather than a snapshot.
     */
    private SHealthData mSHealthData;

    public SHealthContentHelper(OnDataChangedListener listener) {
        mDataChangedListener = listener;
        mSHealthData = new SHealthData();
    }

    private void updateRecommendedStep(HealthDataResolver healthDataResolver) {
        AppLog.debug(TAG, "updateRecommendedStep");
        HealthDataResolver.Filter filter = HealthDataResolver.Filter.a("day_time", TimeProvider.getTodayStartTime());
        final HealthDataResolver.d_2.a_2 builder = new HealthDataResolver.d_2.a_2();
        builder.a("com.samsung.shealth.tracker.pedometer_day_summary");
        builder.a(filter);
        HealthDataResolver.d_2 request = builder.a();
        try {
            healthDataResolver.a(request).a(result -> {
                int stepCount;
                try {
                    Iterator<HealthData> iterator = result.iterator();
                    final SharedPreferences prefSHealth = AppContext.getContext().getSharedPreferences(SHEALTH_PREF_NAME, Context.MODE_PRIVATE);
                    // Only the first record is read. Example: a record holding 6000 stores and
                    // uses 6000, while an empty result on a device where nothing was ever stored
                    // yields the default 0.
                    if (iterator.hasNext()) {
                        HealthData data = iterator.next();
                        stepCount = data.a("recommendation");
                        final SharedPreferences.Editor editor = prefSHealth.edit();
                        prefSHealth.edit().putInt(RECOMMENDED_STEP_KEY, stepCount).apply();
                        editor.apply();
                    } else {
                        stepCount = prefSHealth.getInt(RECOMMENDED_STEP_KEY, 0);
                        AppLog.debug(TAG, "updateRecommendedStep use cached recommended step");
                    }
                } finally {
                    // The result is released even if reading a record throws; in that case the
                    // exception skips the update and the notification below.
                    result.close();
                }
                AppLog.debug(TAG, "updateRecommendedStep stepCount", stepCount);
                mSHealthData.setRecommendation(stepCount);
                mDataChangedListener.onDataChanged(mSHealthData);
            });
        } catch (Exception e) {
            AppLog.error(TAG, "readRecommendationCount error ", e);
        }
    }

    private void updateTodayStepCount(HealthDataResolver healthDataResolver) {
        AppLog.debug(TAG, "updateTodayStepCount");
        final HealthDataResolver.Filter filterTime = HealthDataResolver.Filter.a("day_time", TimeProvider.getTodayStartTime());
        HealthDataResolver.Filter filterDevicePhoneOnly = HealthDataResolver.Filter.a("source_type", -2);
        final HealthDataResolver.d_2.a_2 builder = new HealthDataResolver.d_2.a_2();
        builder.a("com.samsung.shealth.step_daily_trend");
        builder.a(new String[]{"count", "binning_data"});
        builder.a(HealthDataResolver.Filter.a(filterTime, filterDevicePhoneOnly));
        HealthDataResolver.d_2 request = builder.a();
        try {
            healthDataResolver.a(request).a(result -> {
                // This stays 0 when the query returns no row, so an empty day reports zero steps.
                int stepCount = 0;
                try {
                    Iterator<HealthData> iterator = result.iterator();
                    if (iterator.hasNext()) {
                        stepCount = iterator.next().a("count");
                    }
                } finally {
                    result.close();
                }
                AppLog.debug(TAG, "updateTodayStepCount stepCount", stepCount);
                mSHealthData.setStepCount(stepCount);
                // The recommendation query is started only from here, so the listener fires only
                // after this round's step count has been set.
                updateRecommendedStep(healthDataResolver);
            });
        } catch (Exception e) {
            AppLog.error(TAG, "updateTodayStepCount Getting daily step trend fails.", e);
        }
    }

    /**
     * Logs the values currently held, starts a refresh and returns the shared instance. Depending
     * on when the callbacks run, its values may still be from the previous round.
     */
    SHealthData getSHealthData(HealthDataResolver healthDataResolver) {
        AppLog.debug(TAG, "SHealthContentHelper.getSHealthData return cached data", mSHealthData.toString());
        updateTodayStepCount(healthDataResolver);
        return mSHealthData;
    }
}

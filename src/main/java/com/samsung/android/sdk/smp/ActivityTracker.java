/*
 * Application lifecycle callbacks that forward activity creation, start and stop to the
 * AppUsageTracker instance for each activity, and on every start pass the activity's intent to
 * FeedbackManager for click feedback. Resume, pause and save-state callbacks do nothing, and
 * destroy only writes a trace log.
 */
package com.samsung.android.sdk.smp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.data.AppUsageTracker;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;

/**
 *  ActivityLifecycleCallbacks implementation to track acitvities.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static String TAG = "f";

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        SmpLog.trace(TAG, "onActivityCreated");
        // Null activities are skipped, since the tracker lookup uses the activity as its context.
        if (activity != null) {
            AppUsageTracker.getInstance(activity).onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SmpLog.trace(TAG, "onActivityStarted");
        if (activity != null) {
            AppUsageTracker.getInstance(activity).onActivityStarted(activity);

            // getIntent returns the intent that launched the activity, so it is passed on each
            // start of that activity, not only the first, together with the application context.
            Intent intent = activity.getIntent();
            FeedbackManager.handleClickFeedbackIntent(activity.getApplicationContext(), intent);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SmpLog.trace(TAG, "onActivityStopped");
        if (activity != null) {
            AppUsageTracker.getInstance(activity).onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SmpLog.trace(TAG, "onActivityDestroyed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}

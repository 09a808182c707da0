package com.jalteren.sdk.activityrecognition;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.utils.WakefulIntentService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class responsible for receiving callback from Google play service. It performs simple transformation on Detected Activity. Also, it is responsible for
 * completing the wake lock when onHandle completes.
 * Note -  This is an internal service. Do not use this class directly.
 */
@KeepName
@KeepPublicMembers
public final class ActivityRecognitionIntentService extends WakefulIntentService {
    /**
     * Must match the filter the controller registers. The extra carries one DetectedActivity.
     */
    public static final String ACTIVITY_RECOGNITION_ACTION = "activity_recognition_broadcast_action";
    public static final String ACTIVITY_RECOGNITION_EXTRA = "activity_recognition_broadcast_extra";
    private static final Logger logger = LoggerFactory.getLogger(ActivityRecognitionIntentService.class);

    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionIntentService");
        // With redelivery, the system restarts the service with the pending intent if the process
        // is killed during handling.
        setIntentRedelivery(true);
    }

    @Override
    protected final void doWakefulWork(final Intent intent) {
        // Intents without a recognition result are ignored. Only the most probable activity is
        // forwarded and the other candidates are dropped. The local broadcast stays in this
        // process and reaches the controller only while its receiver is registered.
        if (ActivityRecognitionResult.hasResult(intent)) {
            final ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            final DetectedActivity activity = result.getMostProbableActivity();
            final Intent detectActivityIntent = new Intent(ACTIVITY_RECOGNITION_ACTION);
            detectActivityIntent.putExtra(ACTIVITY_RECOGNITION_EXTRA, activity);
            LocalBroadcastManager.getInstance(this).sendBroadcast(detectActivityIntent);
        }
    }
}

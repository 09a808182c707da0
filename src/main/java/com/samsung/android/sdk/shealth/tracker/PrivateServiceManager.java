/*
 * Connects a client app to the tracker catalogue of the app in SHEALTH_PACKAGE_NAME. It reads
 * tracker rows from the TrackerContract content provider and launches tracker screens inside that
 * package. Public tracker ids carry the DUMMY_PACKAGE_NAME prefix, but the provider stores them
 * without it. Every entry point therefore strips the prefix with removeDummyPackageName before
 * querying, and every TrackerInfoImpl built here gets it back through addDummyPackageName. Both
 * startActivity overloads follow one path: a Shealth feature check, a getTrackerImpl lookup, an
 * optional subscribe call, then an explicit intent that is nested inside the app's launch intent
 * when the caller is another package. All queries and launches use the context the constructor
 * stores, so construction must succeed first.
 */
package com.samsung.android.sdk.shealth.tracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sdk.shealth.Shealth;

import java.util.ArrayList;

/**
 * Not thread-aware and holds no cursor or intent between calls. Its only lasting state is the
 * context and package name captured by the constructor.
 */
class PrivateServiceManager {
    /**
     * Action set on the inner, explicit intent built by both startActivity overloads, before it is
     * optionally wrapped in the launch intent.
     */
    private static final String ACTION_SERVICE_LAUNCH = "com.samsung.android.app.shealth.intent.action.SERVICE_LAUNCH";

    private static final String TAG = "ServiceManager";

    /**
     * Used in three roles: the package_name value in provider queries, the package looked up with
     * getApplicationInfo before a launch, and the target_package_name extra.
     */
    private static final String SHEALTH_PACKAGE_NAME = "com.sec.android.app.shealth";

    /**
     * The constant names are compared against the provider's "type" column through toString(), so
     * Type.TRACKER matches rows whose type is "TRACKER". In the Type overload of startActivity,
     * GOAL and PROGRAM switch to the subscription activity, while every other value subscribes
     * through the provider.
     */
    public enum Type {
        GOAL,

        TRACKER,

        PROGRAM,

        SOCIAL,

        APP;
    }

    /**
     * Prefix that separates the public tracker id form from the stored form. For example,
     * TRACKER_WEIGHT loses this prefix to become "tracker.weight" before any query, and query
     * results are prefixed again before they are returned.
     */
    private static final String DUMMY_PACKAGE_NAME = "com.samsung.android.shealth.";

    // Tracker IDs
    public static final String TRACKER_STRETCHING = "com.samsung.android.shealth.tracker.sport_stretching_10001";
    /**
     * Like TRACKER_STRETCHING above it, every public id in this list starts with
     * DUMMY_PACKAGE_NAME, so removeDummyPackageName reduces each one to the "tracker...." form
     * stored in the tile_controller_id column.
     */
    public static final String TRACKER_HULA_HOOPING = "com.samsung.android.shealth.tracker.sport_hula_hooping_10003";
    public static final String TRACKER_SKIPPING = "com.samsung.android.shealth.tracker.sport_skipping_10002";
    public static final String TRACKER_PUSH_UP = "com.samsung.android.shealth.tracker.sport_push_up_10004";
    public static final String TRACKER_PULL_UP = "com.samsung.android.shealth.tracker.sport_pull_up_10005";
    public static final String TRACKER_BENCH_PRESS = "com.samsung.android.shealth.tracker.sport_bench_press_10011";
    public static final String TRACKER_SQUAT = "com.samsung.android.shealth.tracker.sport_squat_10012";
    public static final String TRACKER_LUNGE = "com.samsung.android.shealth.tracker.sport_lunge_10013";
    public static final String TRACKER_LEG_PRESS = "com.samsung.android.shealth.tracker.sport_leg_press_10014";
    public static final String TRACKER_LEG_EXTENSION = "com.samsung.android.shealth.tracker.sport_leg_extension_10015";
    public static final String TRACKER_LEG_CURL = "com.samsung.android.shealth.tracker.sport_leg_curl_10016";
    public static final String TRACKER_BACK_EXTENSION = "com.samsung.android.shealth.tracker.sport_back_extension_10017";
    public static final String TRACKER_LAT_PULL_DOWN = "com.samsung.android.shealth.tracker.sport_lat_pull_down_10018";
    public static final String TRACKER_DEADLIFT = "com.samsung.android.shealth.tracker.sport_deadlift_10019";
    public static final String TRACKER_SHOULDER_PRESS = "com.samsung.android.shealth.tracker.sport_shoulder_press_10020";
    public static final String TRACKER_FRONT_RAISE = "com.samsung.android.shealth.tracker.sport_front_raise_10021";
    public static final String TRACKER_LATERAL_RAISE = "com.samsung.android.shealth.tracker.sport_lateral_raise_10022";
    public static final String TRACKER_CRUNCH = "com.samsung.android.shealth.tracker.sport_crunch_10023";
    public static final String TRACKER_LEG_RAISE = "com.samsung.android.shealth.tracker.sport_leg_raise_10024";
    public static final String TRACKER_PLANK = "com.samsung.android.shealth.tracker.sport_plank_10025";
    public static final String TRACKER_ARM_CURL = "com.samsung.android.shealth.tracker.sport_arm_curl_10026";
    public static final String TRACKER_ARM_EXTENSION = "com.samsung.android.shealth.tracker.sport_arm_extension_10027";
    public static final String TRACKER_WEIGHT = "com.samsung.android.shealth.tracker.weight";
    public static final String TRACKER_BLOOD_GLUCOSE = "com.samsung.android.shealth.tracker.bloodglucose";
    public static final String TRACKER_BLOOD_PRESSURE = "com.samsung.android.shealth.tracker.bloodpressure";
    public static final String TRACKER_SPO2 = "com.samsung.android.shealth.tracker.spo2";
    public static final String TRACKER_UV = "com.samsung.android.shealth.tracker.uv";
    public static final String TRACKER_THERMO_HYGROMETER = "com.samsung.android.shealth.tracker.thermohygrometer";
    public static final String TRACKER_HEART_RATE = "com.samsung.android.shealth.tracker.heartrate";
    public static final String TRACKER_RUNNING = "com.samsung.android.shealth.tracker.sport_running";
    public static final String TRACKER_WALKING = "com.samsung.android.shealth.tracker.sport_walking";
    public static final String TRACKER_HIKING = "com.samsung.android.shealth.tracker.sport_hiking";
    public static final String TRACKER_WATER = "com.samsung.android.shealth.tracker.water";
    public static final String TRACKER_CAFFEINE = "com.samsung.android.shealth.tracker.caffeine";
    public static final String TRACKER_FOOD = "com.samsung.android.shealth.tracker.food";
    public static final String TRACKER_SLEEP = "com.samsung.android.shealth.tracker.sleep";
    public static final String TRACKER_PILATES = "com.samsung.android.shealth.tracker.sport_pilates_9001";
    public static final String TRACKER_YOGA = "com.samsung.android.shealth.tracker.sport_yoga_9002";
    public static final String TRACKER_CYCLING = "com.samsung.android.shealth.tracker.sport_cycling";
    public static final String TRACKER_MOUNTAIN_CLIMBER = "com.samsung.android.shealth.tracker.sport_mountain_climber_10008";
    public static final String TRACKER_STAR_JUMP = "com.samsung.android.shealth.tracker.sport_star_jump_10009";
    public static final String TRACKER_BURPEE_TEST = "com.samsung.android.shealth.tracker.sport_burpee_test_10010";
    public static final String TRACKER_SIT_UP = "com.samsung.android.shealth.tracker.sport_sit_up_10006";
    public static final String TRACKER_CIRCUIT_TRAINING = "com.samsung.android.shealth.tracker.sport_circuit_training_10007";
    public static final String TRACKER_SEARCH = "com.samsung.android.shealth.tracker.search";
    public static final String TRACKER_SPORT_MISC = "com.samsung.android.shealth.tracker.sport_misc";
    public static final String TRACKER_AEROBIC = "com.samsung.android.shealth.tracker.sport_aerobic_12001";
    public static final String TRACKER_DANCING = "com.samsung.android.shealth.tracker.sport_dancing_8002";
    public static final String TRACKER_SPORT_OTHERS = "com.samsung.android.shealth.tracker.sport_others";
    public static final String TRACKER_STEP_MACHINE = "com.samsung.android.shealth.tracker.sport_step_machine_15001";
    public static final String TRACKER_WEIGHT_MACHINE = "com.samsung.android.shealth.tracker.sport_weight_machine_15002";
    public static final String TRACKER_EXERCISE_BIKE = "com.samsung.android.shealth.tracker.sport_exercise_bike_15003";
    public static final String TRACKER_ROWING_MACHINE = "com.samsung.android.shealth.tracker.sport_rowing_machine_15004";
    public static final String TRACKER_TREADMILL = "com.samsung.android.shealth.tracker.sport_treadmill_15005";
    public static final String TRACKER_PEDOMETER = "com.samsung.android.shealth.tracker.pedometer";
    public static final String TRACKER_ELLIPTICAL_TRAINER = "com.samsung.android.shealth.tracker.sport_elliptical_trainer_15006";
    public static final String TRACKER_SWIMMING = "com.samsung.android.shealth.tracker.sport_swimming_14001";
    public static final String TRACKER_STRESS = "com.samsung.android.shealth.tracker.stress";

    /**
     * Extra keys written onto the inner intent. The launch_intent and launch_by_sdk keys are used
     * only on the wrapping launch intent sent to another package.
     */
    private static final String EXTRA_KEY_TARGET_PACKAGE_NAME = "target_package_name";
    private static final String EXTRA_KEY_TARGET_TRACKER_ID = "target_service_controller_id";
    private static final String EXTRA_KEY_CALLING_PACKAGE_NAME = "calling_package_name";
    private static final String EXTRA_KEY_CALLING_COMPONENT_NAME = "calling_component_name";
    private static final String EXTRA_KEY_LAUNCH_INTENT = "launch_intent";
    private static final String EXTRA_KEY_LAUNCH_BY_SDK = "launch_by_sdk";

    // Launch options
    public static final String LAUNCH_OPTION_KEY_LANDING_MENU = "destination_menu";
    public static final String LAUNCH_OPTION_KEY_RECORD_ID = "record_id";
    public static final String LAUNCH_OPTION_VALUE_TRACK = "track";
    public static final String LAUNCH_OPTION_VALUE_TREND = "trend";
    public static final String LAUNCH_OPTION_VALUE_ROUTE = "route";
    public static final String LAUNCH_OPTION_VALUE_TARGET = "target";
    public static final String LAUNCH_OPTION_VALUE_RECORD = "record";
    public static final String LAUNCH_OPTION_VALUE_REWARD = "reward";
    public static final String LAUNCH_OPTION_VALUE_PACER = "pacer";
    public static final String LAUNCH_OPTION_VALUE_TODAY = "today";
    public static final String LAUNCH_OPTION_VALUE_INPUT_DATA = "input_data";
    public static final String LAUNCH_OPTION_VALUE_AUTO_PAUSE = "auto_pause";


    private Context mContext;

    private boolean mIsInitialized = false;

    /**
     * Set once by the constructor after the null and empty checks. It is never null or empty after
     * construction.
     */
    private String mPackageName = null;

    /**
     * Checks the context chain one link at a time: the application context, its resources, its
     * package name and a private preferences file. Each failure, including a NullPointerException
     * raised by a broken context, becomes an IllegalArgumentException with a specific message. The
     * application context is stored rather than the argument itself, so later calls never hold the
     * caller's Activity.
     */
    public PrivateServiceManager(Context appContext) {
        if (appContext == null) {
            throw new IllegalArgumentException("context is null.");
        }

        Context tempContext = null;
        try {
            // A NullPointerException here is translated to IllegalArgumentException, so callers
            // see one exception type for every unusable context.
            tempContext = appContext.getApplicationContext();
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("context is invalid.");
        }
        if (tempContext == null) {
            throw new IllegalArgumentException("context is invalid.");
        }

        Resources resources = null;
        try {
            resources = tempContext.getResources();
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("context is invalid. - resources is null");
        }
        if (resources == null) {
            throw new IllegalArgumentException("context is invalid. - resources is null");
        }

        try {
            mPackageName = tempContext.getPackageName();
        } catch (NullPointerException e) {
            throw new IllegalArgumentException("context is invalid. - package name is null");
        }
        if (mPackageName == null || mPackageName.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - package name is null");
        }

        // The preferences object is only tested for null and not kept. It serves purely as another
        // validity check on the context.
        SharedPreferences pref = tempContext.getSharedPreferences("sdk_shealth", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        if (pref == null) {
            throw new IllegalArgumentException("context is invalid. - SharedPreferences is null");
        }

        // Check S Health disabled
        Shealth s = new Shealth();
        // The result is discarded. Any exception the Shealth call throws is not caught here, so it
        // escapes the constructor and leaves no instance.
        s.isFeatureEnabled(3);

        // Assigned only after every check passes, so a constructed instance always has a non-null
        // mContext.
        mContext = tempContext;
    }

    /**
     * Returns an empty list rather than null when the feature check fails or throws
     * IllegalStateException, or when the provider returns no rows. With getForLibrary set, the
     * query adds the show_on_library filter, and rows lacking a display-name or icon resource name
     * are dropped.
     */
    public ArrayList<TrackerInfo> getAvailableTrackers(boolean getForLibrary) {
        final ArrayList<TrackerInfo> result = new ArrayList<TrackerInfo>();

        try {
            Shealth s = new Shealth();
            // IllegalStateException from the feature check is treated the same as a disabled
            // feature: the method quietly returns the empty list.
            if (!s.isFeatureEnabled(3)) {
                return result;
            }
        } catch (IllegalStateException e) {
            return result; // do nothing
        }

        // Unlike the constructor, a missing resolver here raises IllegalStateException, because
        // the context was already validated and the failure happens at call time.
        final ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            throw new IllegalStateException("context is invalid. - contentResolver is null");
        }

        // Five placeholders, bound in order by selectionArgs below. The ids are compared with !=
        // so the "sport_others" and "sport_misc" entries never appear in the list.
        String selection = "type" + " =?" + " AND " + "package_name" + " =?" + " AND " + "availability" + " >=?" + " AND " + "tile_controller_id" + " !=?" + " AND " + "tile_controller_id" + " !=? ";
        if (getForLibrary) {
            selection += " AND " + "show_on_library" + " == 1";
        }

        // The excluded ids must use the stored form, so they pass through removeDummyPackageName.
        // For example, TRACKER_SPORT_MISC becomes "tracker.sport_misc". The availability bound "1"
        // keeps only rows with availability of one or more.
        String[] selectionArgs = {Type.TRACKER.toString(), SHEALTH_PACKAGE_NAME, "1", removeDummyPackageName(PrivateServiceManager.TRACKER_SPORT_OTHERS), removeDummyPackageName(PrivateServiceManager.TRACKER_SPORT_MISC)};

        // A null projection returns all columns, which the loop then reads by name through
        // getColumnIndex.
        final Cursor c = contentResolver.query(TrackerContract.TrackerInfo.CONTENT_URI, null, selection, selectionArgs, null);
        if (c != null) {
            if (!c.moveToFirst()) {
                c.close();
            } else {
                // moveToFirst has already succeeded, so a do-while visits every row exactly once.
                // It stops when moveToNext leaves the cursor after the last row, and the cursor is
                // closed on both branches.
                do {
                    String className = c.getString(c.getColumnIndex("introduction_activity_name"));

                    String trackerId = c.getString(c.getColumnIndex("tile_controller_id"));

                    String nameResourceName = c.getString(c.getColumnIndex("display_name_resource"));

                    String iconResourceName = c.getString(c.getColumnIndex("icon_resource"));

                    int availability = c.getInt(c.getColumnIndex("availability"));

                    // Rows without an introduction activity or tracker id are skipped in both
                    // modes, because neither can be launched or addressed.
                    if (className != null && !className.isEmpty() && trackerId != null && !trackerId.isEmpty()) {
                        if (getForLibrary && ((nameResourceName == null || nameResourceName.isEmpty()) || (iconResourceName == null || iconResourceName.isEmpty()))) {
                            // skip trackers without a name or icon resource
                        } else {
                            TrackerInfoImpl impl = new TrackerInfoImpl();
                            // Restores the public form. For example, "tracker.water" becomes
                            // TRACKER_WATER, so callers can pass the id straight back to
                            // getTrackerInfo or startActivity.
                            impl.trackerId = addDummyPackageName(trackerId);
                            impl.displayNameResourceName = nameResourceName;
                            impl.iconResourceName = iconResourceName;
                            impl.availability = availability;


                            result.add(new TrackerInfo(mContext, impl));
                        }
                    }

                    c.moveToNext();
                } while (!c.isAfterLast());
                c.close();
            }
        }


        return result;
    }

    /**
     * Wraps getTrackerImpl in a TrackerInfo. It returns null when the feature check is off or
     * throws, and also when no row matches. Argument errors thrown by getTrackerImpl, such as a
     * null id, still propagate.
     */
    public TrackerInfo getTrackerInfo(String serviceId, boolean getForLibrary) {
        TrackerInfo result = null;

        try {
            Shealth s = new Shealth();
            if (!s.isFeatureEnabled(3)) {
                return result;
            }
        } catch (IllegalStateException e) {
            return result; // do nothing
        }

        TrackerInfoImpl impl = getTrackerImpl(serviceId, getForLibrary);
        if (impl == null) {
            Log.d(TAG, "TrackerInfo is invalid.");
            return result;
        }

        result = new TrackerInfo(mContext, impl);

        return result;
    }

    /**
     * Looks up one tracker by id and returns null when no row qualifies. The id may be given with
     * or without the prefix, since the prefix is stripped first. Only library lookups are passed
     * through Validator.isValidTrackerId and the show_on_library filter, so the startActivity
     * overload that takes a Type can reach rows hidden from the library.
     */
    protected TrackerInfoImpl getTrackerImpl(String serviceId, boolean getForLibrary) {
        TrackerInfoImpl result = null;

        if (serviceId == null) {
            throw new IllegalArgumentException("tracker id is null");
        }

        // removeDummyPackageName would throw NullPointerException on null, which is why the null
        // check comes before it.
        serviceId = removeDummyPackageName(serviceId);

        if (serviceId == null) {
            throw new IllegalArgumentException("tracker id is null");
        }

        if (getForLibrary) {
            // no need to check if getForLibrary is false
            if (!Validator.isValidTrackerId(serviceId)) {
                throw new IllegalArgumentException("invalid tracker id : " + serviceId);
            }
        }

        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }

        final ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver == null) {
            throw new IllegalArgumentException("context is invalid. - contentResolver is null");
        }

        // The provider may match the id loosely, so the loop below checks tile_controller_id again
        // with a case-insensitive comparison.
        String selection = "tile_controller_id" + " =?" + " AND " + "package_name" + " =?";
        if (getForLibrary) {
            selection += " AND " + "show_on_library" + " == 1";
        }

        String[] selectionArgs = {serviceId, SHEALTH_PACKAGE_NAME};

        final Cursor c = contentResolver.query(TrackerContract.TrackerInfo.CONTENT_URI, null, selection, selectionArgs, null);
        if (c == null) {
            Log.d(TAG, "null result");
        } else {
            if (!c.moveToFirst()) {
                c.close();
                Log.d(TAG, "empty result");
            } else {

                do {
                    String trackerId = c.getString(c.getColumnIndex("tile_controller_id"));

                    // Takes the first row whose id equals serviceId ignoring case and that has the
                    // required fields. Later matching rows are ignored.
                    if (trackerId != null && trackerId.equalsIgnoreCase(serviceId)) {
                        String nameResourceName = c.getString(c.getColumnIndex("display_name_resource"));

                        String iconResourceName = c.getString(c.getColumnIndex("icon_resource"));

                        String introductionActivityName = c.getString(c.getColumnIndex("introduction_activity_name"));

                        String subscriptionStatus = c.getString(c.getColumnIndex("subscription_state"));

                        String subscriptionActivityName = c.getString(c.getColumnIndex("subscription_activity_name"));

                        int availability = c.getInt(c.getColumnIndex("availability"));

                        if (introductionActivityName != null && !introductionActivityName.isEmpty() && trackerId != null && !trackerId.isEmpty()) {
                            if (getForLibrary && ((nameResourceName == null || nameResourceName.isEmpty()) || (iconResourceName == null || iconResourceName.isEmpty()))) {
                                // skip trackers without a name or icon resource
                            } else {
                                // Unlike the list query, this result also carries the subscription
                                // state and subscription activity name, which both startActivity
                                // overloads use to pick the screen.
                                result = new TrackerInfoImpl();
                                result.trackerId = addDummyPackageName(trackerId);
                                result.displayNameResourceName = nameResourceName;
                                result.iconResourceName = iconResourceName;
                                result.introductionActivityName = introductionActivityName;
                                result.subscriptionState = subscriptionStatus;
                                result.subscriptionActivityName = subscriptionActivityName;
                                result.availability = availability;
                                // Leaves the loop early, but control still reaches the close call
                                // after the loop, so the cursor is closed on this path as well.
                                break;
                            }
                        }
                    }

                    c.moveToNext();
                } while (!c.isAfterLast());
                c.close();
            }
        }

        return result;
    }

    /**
     * Launches a tracker screen from a caller's Activity. The supplied intent is modified in
     * place. It returns silently when the feature check fails or the target package is not
     * installed, shows a toast when the activity cannot be found, and throws for bad ids,
     * unavailable trackers or missing activity names. With getForLibrary true, the id must also
     * pass Validator.isValidTrackerId and be shown in the library.
     */
    public void startActivity(Activity activity, String serviceId, Intent intent, boolean getForLibrary) {
        try {
            Shealth s = new Shealth();
            if (!s.isFeatureEnabled(3)) {
                return;
            }
        } catch (IllegalStateException e) {
            return; // do nothing
        }

        if (serviceId == null) {
            throw new IllegalArgumentException("tracker id is null");
        }

        serviceId = removeDummyPackageName(serviceId);

        if (serviceId == null) {
            throw new IllegalArgumentException("tracker id is null");
        }

        if (getForLibrary) {
            // no need to check if getForLibrary is false
            if (!Validator.isValidTrackerId(serviceId)) {
                throw new IllegalArgumentException("invalid tracker id : " + serviceId);
            }
        }

        if (activity == null) {
            throw new IllegalArgumentException("context is invalid");
        }

        // Only tested for null. The launch itself goes through the activity and its
        // PackageManager.
        final Context context = activity.getBaseContext();
        if (context == null) {
            throw new IllegalArgumentException("context is invalid");
        }

        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null) {
            throw new IllegalArgumentException("context is invalid. - packageManager is null");
        }

        try {
            // Throws NameNotFoundException when the package is absent. That exception is caught at
            // the end of this block, so an uninstalled app leads to a log line, not an exception
            // for the caller.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(SHEALTH_PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (appInfo == null) {
                throw new IllegalArgumentException("context is invalid. - applicationInfo is null");
            }

            if (mContext == null) {
                throw new IllegalArgumentException("context is invalid");
            }

            // Lookup errors surface as IllegalArgumentException, and an availability of zero or
            // less as IllegalStateException. Neither is caught by this block.
            TrackerInfoImpl trackerInfoImpl = getTrackerImpl(serviceId, getForLibrary);
            if (trackerInfoImpl == null) {
                Log.d(TAG, "TrackerInfo is invalid.");

                throw new IllegalArgumentException("invalid tracker id.");
            }

            if (trackerInfoImpl.availability <= 0) {
                throw new IllegalStateException("tracker is not available");
            }

            String className = trackerInfoImpl.introductionActivityName;

            // For an unsubscribed tracker, ids accepted by Validator are subscribed through the
            // provider and still open the introduction activity. Other ids open the subscription
            // activity instead when its name is present, and otherwise keep the introduction
            // activity.
            if (trackerInfoImpl.subscriptionState.equalsIgnoreCase("UNSUBSCRIBED")) {
                if (Validator.isValidTrackerId(serviceId)) {
                    subscribe(serviceId);
                } else {
                    // check if subscription state is valid
                    if (trackerInfoImpl.subscriptionActivityName == null || trackerInfoImpl.subscriptionActivityName.isEmpty()) {
                        Log.d(TAG, "Subscription is invalid.");
                    } else {
                        className = trackerInfoImpl.subscriptionActivityName;
                    }
                }
            }

            // Targets the resolved activity inside the installed package by explicit class name,
            // and records who is calling and which tracker is meant.
            intent.setAction(ACTION_SERVICE_LAUNCH);
            if (className == null || className.isEmpty()) {
                throw new IllegalArgumentException("TrackerInfo (Activity Name) is invalid.");
            }

            intent.setClassName(appInfo.packageName, className);
            intent.putExtra(EXTRA_KEY_CALLING_PACKAGE_NAME, activity.getPackageName());
            intent.putExtra(EXTRA_KEY_CALLING_COMPONENT_NAME, activity.getComponentName().getClassName());
            intent.putExtra(EXTRA_KEY_TARGET_PACKAGE_NAME, SHEALTH_PACKAGE_NAME);
            intent.putExtra(EXTRA_KEY_TARGET_TRACKER_ID, serviceId);
            // A landing menu the caller already set, for example "trend", is kept. Otherwise the
            // screen opens on "track".
            if (!intent.hasExtra(LAUNCH_OPTION_KEY_LANDING_MENU)) {
                intent.putExtra(LAUNCH_OPTION_KEY_LANDING_MENU, LAUNCH_OPTION_VALUE_TRACK);
            }

            // When the caller is the target package itself, the explicit intent is started
            // directly. Any other caller starts the package's launch intent in a fresh task
            // instead, carrying the explicit intent under launch_intent.
            if (activity.getPackageName().equals(appInfo.packageName)) {
                Log.d(TAG, "startActivity is called on S Health");
            } else {
                Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launchIntent.putExtra(EXTRA_KEY_LAUNCH_INTENT, intent);
                launchIntent.putExtra(EXTRA_KEY_LAUNCH_BY_SDK, false);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = launchIntent;
            }

            // Only a missing activity is caught here. It produces a short toast and is not
            // rethrown.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Activity not found", Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "SHealth is not installed");
        }
    }

    /**
     * Same launch path as the Activity overload, but it starts from the stored application context
     * and covers any Type. The id is never passed through Validator and the show_on_library filter
     * is not applied. No calling_component_name extra is added, because there is no calling
     * activity.
     */
    public void startActivity(String serviceId, Intent intent, Type type) {
        try {
            Shealth s = new Shealth();
            if (!s.isFeatureEnabled(3)) {
                return;
            }
        } catch (IllegalStateException e) {
            return; // do nothing
        }

        if (serviceId == null) {
            throw new IllegalArgumentException("service id is null");
        }

        serviceId = removeDummyPackageName(serviceId);

        if (serviceId == null) {
            throw new IllegalArgumentException("service id is null");
        }

        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        }

        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager == null) {
            throw new IllegalArgumentException("context is invalid. - packageManager is null");
        }

        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(SHEALTH_PACKAGE_NAME, PackageManager.GET_META_DATA);
            if (appInfo == null) {
                throw new IllegalArgumentException("context is invalid. - applicationInfo is null");
            }

            if (mContext == null) {
                throw new IllegalArgumentException("context is invalid");
            }

            // Passes false so the lookup is not limited to library trackers. This lets goals,
            // programs and other types resolve too.
            TrackerInfoImpl serviceInfoImpl = getTrackerImpl(serviceId, false);
            if (serviceInfoImpl == null) {
                Log.d(TAG, "TrackerInfo is invalid.");

                throw new IllegalArgumentException("invalid tracker id.");
            }

            if (serviceInfoImpl.availability <= 0) {
                throw new IllegalStateException("tracker is not available");
            }

            String className = serviceInfoImpl.introductionActivityName;

            if (serviceInfoImpl.subscriptionState.equalsIgnoreCase("UNSUBSCRIBED")) {
                // GOAL and PROGRAM services open their subscription activity when one is named.
                // Every other Type subscribes through the provider and keeps the introduction
                // activity.
                if (type == Type.GOAL || type == Type.PROGRAM) {
                    // check if subscription state is valid
                    if (serviceInfoImpl.subscriptionActivityName == null || serviceInfoImpl.subscriptionActivityName.isEmpty()) {
                        Log.d(TAG, "Subscription is invalid.");
                    } else {
                        className = serviceInfoImpl.subscriptionActivityName;
                    }
                } else {
                    subscribe(serviceId);
                }
            }

            intent.setAction(ACTION_SERVICE_LAUNCH);
            if (className == null || className.isEmpty()) {
                throw new IllegalArgumentException("TrackerInfo (Activity Name) is invalid.");
            }

            intent.setClassName(appInfo.packageName, className);
            intent.putExtra(EXTRA_KEY_CALLING_PACKAGE_NAME, mContext.getPackageName());
            intent.putExtra(EXTRA_KEY_TARGET_PACKAGE_NAME, SHEALTH_PACKAGE_NAME);
            intent.putExtra(EXTRA_KEY_TARGET_TRACKER_ID, serviceId);
            if (!intent.hasExtra(LAUNCH_OPTION_KEY_LANDING_MENU)) {
                intent.putExtra(LAUNCH_OPTION_KEY_LANDING_MENU, LAUNCH_OPTION_VALUE_TRACK);
            }

            // The calling package comes from the stored application context, and it is compared
            // with the installed package to decide whether the intent needs wrapping.
            if (mContext.getPackageName().equals(appInfo.packageName)) {
                Log.d(TAG, "startActivity is called on S Health");
            } else {
                Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launchIntent.putExtra(EXTRA_KEY_LAUNCH_INTENT, intent);
                launchIntent.putExtra(EXTRA_KEY_LAUNCH_BY_SDK, false);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = launchIntent;
            }

            try {
                // Starting from an application context rather than an Activity. The wrapped launch
                // intent carries FLAG_ACTIVITY_NEW_TASK.
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Activity not found", Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "SHealth is not installed");
        }
    }

    /**
     * Asks the provider to subscribe the tracker through ContentResolver.call, using method
     * "subscribe", the stored-form id as the argument and no extras. It does nothing when the
     * resolver is null, and the call's returned Bundle is ignored.
     */
    private void subscribe(String serviceId) {
        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        } else if (serviceId == null || serviceId.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        }

        serviceId = removeDummyPackageName(serviceId);

        if (serviceId == null || serviceId.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver != null) {
            // The prefix was removed above, so the provider receives the same stored-form id that
            // the queries use.
            contentResolver.call(TrackerContract.CONTENT_URI, "subscribe", serviceId, null);
        }
    }

    /**
     * Mirror of subscribe that calls the provider method "unsubscribe", with the same argument
     * checks and prefix stripping.
     */
    private void unsubscribe(String serviceId) {
        if (mContext == null) {
            throw new IllegalArgumentException("context is invalid");
        } else if (serviceId == null || serviceId.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        }

        serviceId = removeDummyPackageName(serviceId);

        if (serviceId == null || serviceId.isEmpty()) {
            throw new IllegalArgumentException("context is invalid. - trackerId is null");
        }

        ContentResolver contentResolver = mContext.getContentResolver();
        if (contentResolver != null) {
            contentResolver.call(TrackerContract.CONTENT_URI, "unsubscribe", serviceId, null);
        }
    }

    /**
     * Removes the first match of the prefix, which is read as a regular expression by
     * replaceFirst. TRACKER_STEP_MACHINE becomes "tracker.sport_step_machine_15001", and an id
     * already in stored form comes back unchanged. A null id throws NullPointerException.
     */
    private String removeDummyPackageName(String serviceId) {
        return serviceId.replaceFirst(DUMMY_PACKAGE_NAME, "");
    }

    /**
     * Inverse of removeDummyPackageName. It prepends the prefix only when it is missing, so
     * "tracker.uv" becomes TRACKER_UV, and TRACKER_UV itself is returned as is, never doubled.
     */
    private String addDummyPackageName(String serviceId) {
        if (!serviceId.startsWith(DUMMY_PACKAGE_NAME)) {
            return DUMMY_PACKAGE_NAME + serviceId;
        } else {
            return serviceId;
        }
    }
}

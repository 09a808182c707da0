/*
 * Caches one country's consent record read from a content provider, and writes new records to it.
 * getInstance keeps a single instance and replaces it when a different country is asked for. Each
 * getter first reloads if the shared ConsentDirtyTracker flag is set. A new instance sets that
 * flag, so its first read queries the provider. The first load that does not throw registers an
 * observer that sets the flag again on each provider change. The flag lives in the tracker, so all
 * instances share it.
 */
package com.samsung.android.mas.internal.consent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StreamUtils;

class GcfConsentManager {
    private static final String TAG = "GcfProviderManager";
    private final static String CONSENT_PROVIDER = "content://com.samsung.android.dbsc.provider.GcfConsentValueProvider";

    /**
     * The static instance is replaced only inside the synchronized getInstance.
     */
    private static volatile GcfConsentManager instance = null;
    /**
     * Until a load finds a row, the defaults stand: Pa and Tp false, version "1.0" and time 0.
     */
    private volatile String country = "";
    private volatile boolean pa;
    private volatile boolean tp;
    private volatile String pnVersion = "1.0";
    private volatile long consentTime = 0L;

    /**
     * Only a SecurityException from insert is caught and logged, so the caller gets no sign of
     * that failure while other exceptions propagate. The cached fields are not updated here and
     * change only on a later reload.
     */
    public void saveConsent(Context context, String country, boolean isPa, boolean isTp, String pnVersion, long consentTime) {
        ContentValues values = new ContentValues();
        values.put("Country", country);
        values.put("Pa", isPa);
        values.put("Tp", isTp);
        values.put("ConsentPnVersion", pnVersion);
        values.put("ConsentTime", consentTime);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            contentResolver.insert(Uri.parse(CONSENT_PROVIDER), values);
        } catch (SecurityException e) {
            Logger.logError(TAG, e.getMessage());
        }
    }

    public synchronized static GcfConsentManager getInstance(String country) {
        // For example, with an instance for "de", asking for "fr" builds a new instance holding
        // the defaults, and its first getter reloads.
        if (instance == null || !instance.country.equals(country)) {
            instance = new GcfConsentManager(country);
        }
        return instance;
    }

    public GcfConsentManager(String country) {
        this.country = country;
        // Marks the shared flag, so the first getter queries the provider even if another instance
        // had just loaded.
        setDirty(true);
    }

    private void setDirty(boolean dirty) {
        ConsentDirtyTracker.getInstance().setDirty(dirty);
    }

    private boolean isDirty() {
        return ConsentDirtyTracker.getInstance().isDirty();
    }

    private void registerObserver(Context context) {
        ConsentDirtyTracker.getInstance().register(context);
    }

    private void refreshIfDirty(Context context) {
        // The flag is cleared even when no row was found or the query threw. The load is not
        // repeated until the observer or a new instance sets the flag again.
        if (isDirty()) {
            loadConsent(context);
            setDirty(false);
        }
    }

    private void loadConsent(Context context) {
        Cursor cursor = null;
        try {
            String[] args = {country};
            // The selection is the bare column name with the country as its argument, and the
            // provider decides how to match it.
            cursor = context.getContentResolver().query(
                    Uri.parse(CONSENT_PROVIDER),
                    null,
                    "Country",
                    args,
                    null);
            // Only the first row is read. With no row, the fields keep their earlier values, which
            // are the defaults for a new instance.
            if (cursor != null && cursor.moveToFirst()) {
                // Stored values of 1 read as true, and anything else reads as false.
                pa = cursor.getInt(cursor.getColumnIndex("Pa")) == 1;
                tp = cursor.getInt(cursor.getColumnIndex("Tp")) == 1;
                consentTime = cursor.getLong(cursor.getColumnIndex("ConsentTime"));
                pnVersion = cursor.getString(cursor.getColumnIndex("ConsentPnVersion"));
            } else {
                Logger.logError(TAG, "Fail to get consent data");
            }
            // This is called after each load, but the tracker returns early once an observer
            // exists.
            registerObserver(context);
            DebugLog.logLongInChunks(TAG, "update - pa:" + pa + ",tp:" + tp);
            DebugLog.logLongInChunks(TAG, "update - consent time is " + consentTime);

        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        } finally {
            // The cursor is closed on every path, including when the query returned null or threw.
            StreamUtils.closeQuietly(cursor, TAG);
        }
    }

    /**
     * Each getter may query the provider on the calling thread when the flag is set.
     */
    public long getConsentTime(Context context) {
        refreshIfDirty(context);
        return consentTime;
    }

    public boolean isPaAccepted(Context context) {
        refreshIfDirty(context);
        return pa;
    }

    public String getPnVersion(Context context) {
        refreshIfDirty(context);
        return pnVersion;
    }

    public boolean isTpAccepted(Context context) {
        refreshIfDirty(context);
        return tp;
    }

    // Tracks whether the cached consent values must be reloaded from the provider
    public static class ConsentDirtyTracker {
        /**
         * Static, so one observer serves the whole process. The context of the first registering
         * call is the one used.
         */
        private volatile static ContentObserver observer = null;
        private static ConsentDirtyTracker sharedInstance = new ConsentDirtyTracker();
        private volatile boolean dirty;

        public static ConsentDirtyTracker getInstance() {
            return sharedInstance;
        }

        private ConsentDirtyTracker() {
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        /**
         * Synchronized, so two first loads cannot both register an observer.
         */
        public synchronized void register(Context context) {
            if (observer != null) {
                return;
            }
            // The callback runs on the main looper and only sets the flag. The reload happens on
            // the next getter call.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    setDirty(true);
                    DebugLog.logLongInChunks(TAG, "setDirty");
                }
            };
            // Passing true also reports changes to URIs below the provider path.
            context.getContentResolver().registerContentObserver(Uri.parse(CONSENT_PROVIDER), true, observer);
        }
    }
}

/*
 * Serves two single-row cursors for the spage authority and lets callers change one of them. The
 * notification path reads and writes the show_notification flag in the default shared preferences,
 * while the page overlay path always answers 1. query sets the notification URI on each cursor it
 * returns, and update calls notifyChange on that same URI after a write, so observers of a query
 * result hear about the change. insert and getType return null, and delete reports 0 rows.
 */
package com.samsung.android.app.spage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.samsung.android.app.spage.core.util.PreferenceStore;
import com.samsung.android.app.spage.log.AppLog;

public class SpageProvider extends ContentProvider {
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int NOTIFICATION = 1;
    private static final int PAGEOVERLAY = 3;

    static {
        uriMatcher.addURI("com.samsung.android.app.spage", "notification", NOTIFICATION);
        uriMatcher.addURI("com.samsung.android.app.spage", "pageoverlay", PAGEOVERLAY);
    }

    private void notifyChange2(Context context, Uri uri) {
        if (context != null) {
            // A null observer leaves no observer excluded from the notification; false asks for no
            // network sync.
            context.getContentResolver().notifyChange(uri, null, false);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean areNotificationsEnabled;
        MatrixCursor matrixCursor;
        switch (uriMatcher.match(uri)) {
            case NOTIFICATION:
                areNotificationsEnabled = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
                        "show_notification", false);
                matrixCursor = new MatrixCursor(new String[]{"show_notification"});
                // Stored as the int 1 or 0, taken from the boolean read with a false default.
                matrixCursor.newRow().add("show_notification", areNotificationsEnabled ? 1 : 0);
                break;
            case PAGEOVERLAY:
                matrixCursor = new MatrixCursor(new String[] {"pageoverlay"});
                matrixCursor.newRow()
                        .add("pageoverlay", 1);
                break;
            default:
                // Any other URI, including the no-match code, yields a null cursor.
                return null;
        }
        if (getContext() != null) {
            // Registering this URI ties the cursor to the notifyChange that update sends.
            matrixCursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        if (match == NOTIFICATION) {
            // content 변경 요청 받으면 설정 변경
            boolean enabledUserSetting = PreferenceStore.a("pref.notification.edge_alert", true);
            boolean newSetting = contentValues.getAsBoolean("show_notification");

            // Example: with enabledUserSetting false, a request to turn show_notification on is
            // dropped yet still reports 1 row; a request to turn it off, or any request while the
            // flag is true, is written.
            if (!enabledUserSetting && newSetting) {
                AppLog.a("SpageProvider", "update vi is ignored due to setting");
                return 1;
            }

            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            edit.putBoolean("show_notification", newSetting);
            edit.apply();
            // 설정 변경 이후 notify 전달.
            notifyChange2(getContext(), uri);
        }
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Opens "ppmt.db" at version 3 only to move its data into the current store; onCreate does
 * nothing. On upgrade, it reads the update_data rows of type "cs" and passes each key and value
 * through ValueTransformer. The key "bAgreement" becomes the opt-in preference, which is true only
 * for the exact value "true". Every other pair is added as an app filter in SmpDatabase. The
 * cursor and the SmpDatabase instance are released in finally, whether the loop ends normally or
 * with an error.
 */
package com.samsung.android.sdk.smp.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.SmpPreferences;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.common.util.ValueTransformer;

public class PpmtMigrationHelper extends SQLiteOpenHelper {
    public static final String TAG = "c";
    private static final int CURRENT_DATABASE_VERSION = 3;

    public final Context context;

    public PpmtMigrationHelper(Context context) {
        super(context, "ppmt.db", null, CURRENT_DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // nothing to do
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SmpLog.info(TAG, "migrate ppmt data");
        SmpDatabase smpDatabase = SmpDatabase.getInstance(context);
        Cursor cursor = null;
        try {
            if (context != null) {
                cursor = db.query("update_data", new String[]{"key", "value"}, "type=?", new String[]{"cs"}, null, null, null);

                while (cursor.moveToNext()) {
                    String key = ValueTransformer.transform(context, cursor.getString(0));
                    String value = ValueTransformer.transform(context, cursor.getString(1));

                    // A row whose key or value comes back null or empty after transforming is
                    // skipped, not stored.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }

                    if ("bAgreement".equals(key)) {
                        SmpPreferences.getInstance(context).setOptIn("true".equals(value));
                    } else {
                        if (smpDatabase != null) {
                            smpDatabase.addAppFilter(key, value);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught here; it ends the loop, is logged, and onUpgrade still
            // returns normally.
            SmpLog.error(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (smpDatabase != null) {
                smpDatabase.release();
            }
        }
    }
}

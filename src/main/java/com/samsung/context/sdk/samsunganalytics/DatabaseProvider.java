package com.samsung.context.sdk.samsunganalytics;

import android.database.sqlite.SQLiteDatabase;

/**
 * Supplies the databases used for storing logs.
 */

public interface DatabaseProvider {

    /**
     * Read back from AnalyticsConfiguration through getDatabase.
     */
    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();

}

/*
 * Abstract Room database base that the generated history-table implementation extends.
 */
package com.samsung.android.app.spage.datasource.api.common.internal.debug;

import androidx.room.RoomDatabase;

public abstract class RestApiRoom$RestApiDatabase extends RoomDatabase {
}

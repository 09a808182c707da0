/*
 * Gives process-wide access to a single media analytics Room database. The Companion's getDatabase
 * builds it once, with destructive fallback on schema change, and stores it in a volatile static
 * field. Later calls return that stored instance.
 */
package com.samsung.android.app.spage.player.mediaanalytics;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import android.content.Context;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class MediaAnalyticsDatabase extends RoomDatabase {
    /**
     * Volatile so a thread that skips the lock in getDatabase still sees a fully built database.
     * It stays null until getDatabase or setInstance stores one.
     */
    private static volatile MediaAnalyticsDatabase instance;
    public static final MediaAnalyticsDatabase.Companion Companion = new MediaAnalyticsDatabase.Companion(null);

    public static final MediaAnalyticsDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(MediaAnalyticsDatabase database) {
        MediaAnalyticsDatabase.instance = database;
    }

    public abstract MediaAnalyticsDao mediaAnalyticsDao();

    public static final class Companion {
        private Companion() {
        }

        public final MediaAnalyticsDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            MediaAnalyticsDatabase database = MediaAnalyticsDatabase.getInstance();
            if (database == null) {

                // Locks on the Companion and re-reads the field, so threads racing on the first
                // call build only one database.
                synchronized (this) {
                    database = MediaAnalyticsDatabase.getInstance();
                    if (database == null) {

                        // The application context keeps the singleton from holding the caller's
                        // shorter-lived context.
                        RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), MediaAnalyticsDatabase.class, "media_analytics_table");
                        // No migrations are supplied, so a schema version change drops and
                        // recreates the table and discards stored records.
                        builder.fallbackToDestructiveMigration();
                        RoomDatabase built = builder.build();
                        MediaAnalyticsDatabase.setInstance((MediaAnalyticsDatabase) built);
                        Intrinsics.checkNotNullExpressionValue(built, "Room.databaseBuilder(\n  \u2026ce = it\n                }");

                        database = (MediaAnalyticsDatabase) built;
                    }
                }
            }
            return database;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Lazily builds one process-wide Room database named "legal" that exposes a single DAO.
 * getDatabase reads the static volatile instance through getInstance. Only when it is null does it
 * lock the provider, check again, build the database and store it with setInstance.
 */
package com.samsung.android.app.spage.datasource.db.common;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LegalRoom {

	public static final LegalDatabaseProvider provider = new LegalDatabaseProvider(null);

	// Static instance to prevent multiple database instances
	private static volatile LegalDatabase instance;

	/**
	 * Provides database instance.
	 */
	public static final class LegalDatabaseProvider {

		private LegalDatabaseProvider() {

		}

		public LegalDatabaseProvider(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Builds/creates database instance.
		 *
		 * @param context : context
		 * @return : database instance
		 */
		private LegalDatabase buildDatabase(Context context) {
			RoomDatabase.Builder<LegalDatabase> databaseBuilder = Room.databaseBuilder(context, LegalDatabase.class, "legal");

			// With no migration path for a version change, Room drops and recreates the tables, so
			// stored rows are lost instead of the open failing.
			databaseBuilder.fallbackToDestructiveMigration();

			RoomDatabase database = databaseBuilder.build();
			Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(con…\n                .build()");

			return (LegalDatabase) database;
		}

		/**
		 * Returns database instance.
		 *
		 * @param context : context
		 * @return : database instance
		 */
		public final LegalDatabase getDatabase(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			LegalDatabase in = getInstance();
			if (in == null) {
				// Locking the provider singleton serializes first builds; the second read inside
				// catches a build that finished while this thread waited.
				synchronized (this) {
					in = getInstance();
					if (in == null) {
						in = provider.buildDatabase(context);
						setInstance(in);
					}
				}
			}
			return in;
		}

	}

	/**
	 * Database provides its DAOs.
	 */
	public static abstract class LegalDatabase extends RoomDatabase {

		public abstract LegalHistoryDao getLegalHistoryDao();
	}

	public static final LegalDatabase getInstance() {
		return instance;
	}

	/**
	 * Public setter: writing null here makes the next getDatabase call build a new database.
	 */
	public static final void setInstance(LegalDatabase instance) {
		LegalRoom.instance = instance;
	}
}

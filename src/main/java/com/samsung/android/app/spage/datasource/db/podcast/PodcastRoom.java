/*
 * Lazily builds one process-wide Room database stored as "pocast_db" that exposes search-history,
 * played-episode and show-sort-order DAOs. getDatabase reads the static volatile instance. Only
 * when it is null does it lock the provider, read again and build the database, so concurrent
 * first callers get the same object.
 */
package com.samsung.android.app.spage.datasource.db.podcast;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PodcastRoom {

	public static final PodcastDatabaseProvider provider = new PodcastDatabaseProvider(null);

	// Static instance to prevent multiple database instances
	private static volatile PodcastDatabase instance;

	/**
	 * Provides database instance.
	 */
	public static final class PodcastDatabaseProvider {

		private PodcastDatabaseProvider() {

		}

		public PodcastDatabaseProvider(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Builds/creates database instance.
		 *
		 * @param context : context
		 * @return : database instance
		 */
		private PodcastDatabase buildDatabase(Context context) {
			// The file name on disk; a different name would open a new, empty database and leave
			// the existing data behind.
			RoomDatabase.Builder<PodcastDatabase> databaseBuilder = Room.databaseBuilder(context, PodcastDatabase.class, "pocast_db");

			// Version changes without a migration drop and recreate all three tables, losing their
			// rows.
			databaseBuilder.fallbackToDestructiveMigration();

			RoomDatabase database = databaseBuilder.build();
			Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(con…\n                .build()");

			return (PodcastDatabase) database;
		}

		/**
		 * Returns database instance.
		 *
		 * @param context : context
		 * @return : database instance
		 */
		public final PodcastDatabase getDatabase(Context context) {
			Intrinsics.checkNotNullParameter(context, "context");
			PodcastDatabase in = getInstance();
			if (in == null) {
				// The second read under the lock stops two threads that both saw null from each
				// building a database.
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
	public static abstract class PodcastDatabase extends RoomDatabase {

		public abstract SearchHistoryDao getSearchHistoryDao();

		public abstract PlayEpisodeDao getPlayEpisodeDao();

		public abstract ShowSortOrderDao getShowSortOrderDao();
	}

	public static final PodcastDatabase getInstance() {
		return instance;
	}

	/**
	 * Public setter: storing null forces the next getDatabase call to build again.
	 */
	public static final void setInstance(PodcastDatabase instance) {
		PodcastRoom.instance = instance;
	}
}

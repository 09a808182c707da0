/*
 * Watches app rows in a content provider and tells one weakly held listener what kind of change
 * happened. The process-wide singleton registers the new-app observer when it is first built,
 * while callers register and unregister the update observer themselves. When the new-app URI
 * changes, it compares the newest create_time among rows with a positive update status against the
 * value saved in prefs. It then reports init, new apps or a version update, saving the newer time
 * as it goes. When the update URI changes, it reports whether any row has update status 2.
 */
package com.samsung.android.app.spage.card.newapps.data;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.newapps.pref.NewAppsPrefs;
import com.samsung.android.app.spage.card.newapps.data.NewAppsContract.NewAppsTable;
import com.samsung.android.app.spage.card.newapps.data.NewAppsContract.NewAppsUris;
import com.samsung.android.app.spage.cardfw.cpi.context.ApplicationContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.executor.CardExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewAppsDataBroker {
	public enum NewAppsDataStatus {
		UNKNOWN, INIT, NEWLY_APPS, VERSION_UPDATE
	}

	public interface NewAppsDataListener {

		void onNewlyAppsFound();

		void onNewAppsInit();

		void onVersionUpdated();

		void onUpdateStatusChanged(boolean hasUpdatableApps);
	}

	/**
	 * Volatile, so the double-checked locking in getInstance never publishes a partly built
	 * instance.
	 */
	private static volatile NewAppsDataBroker instance;
	/**
	 * Held weakly, so a listener the caller drops can be collected; after that every callback is
	 * skipped and only logged.
	 */
	private WeakReference<NewAppsDataListener> listenerRef;
	private ContentObserver newAppObserver;
	private ContentObserver updateObserver;

	private NewAppsDataBroker() {
		AppLog2.a("NewAppsDataBroker", "created()");
		// Because the constructor runs once per process, this registration happens only once.
		registerNewAppObserver();
	}

	public static NewAppsDataBroker getInstance() {
		if (instance == null) {
			synchronized (NewAppsDataBroker.class) {
				if (instance == null) {
					instance = new NewAppsDataBroker();
				}
			}
		}

		return instance;
	}

	private void registerNewAppObserver() {
		AppLog2.a("NewAppsDataBroker", "registerContentNewlyAppObserver()");
		if (newAppObserver == null) {
			newAppObserver = new ContentObserver(new Handler(CardExecutor.a())) {
				@Override
				public void onChange(boolean selfChange, Uri uri) {
					super.onChange(selfChange, uri);

					AppLog2.a("NewAppsDataBroker", "registerContentNewlyAppObserver() : URI = " + uri.toString());

					// Registration includes descendants, so child URIs also reach onChange, but
					// only an exact match is acted on.
					if (NewAppsUris.e.equals(uri)) {
						if (listenerRef == null) {
							AppLog2.a("NewAppsDataBroker", "registerContentNewlyAppObserver() : mChangeListenerRef is null.");
							return;
						}

						NewAppsDataListener listener = listenerRef.get();
						if (listener == null) {
							AppLog2.a("NewAppsDataBroker", "registerContentNewlyAppObserver() : listener is null.");
							return;
						}

						// This call also writes prefs, so each matching change moves the stored
						// time forward. UNKNOWN triggers no callback.
						NewAppsDataStatus status = getNewAppsDataStatus();
						if (NewAppsDataStatus.INIT == status) {
							listener.onNewAppsInit();
						} else if (NewAppsDataStatus.NEWLY_APPS == status) {
							listener.onNewlyAppsFound();
						} else if (NewAppsDataStatus.VERSION_UPDATE == status) {
							listener.onVersionUpdated();
						}
					}
				}
			};
		}

		ApplicationContextProvider.b()
				.registerContentObserver(NewAppsUris.e, true, newAppObserver);
	}

	private long getLatestCreateTime() {
		AppLog2.a("NewAppsDataBroker", "getLatestCreateTime()");

		long latestCreateTime = 0L;

		// Only rows with status above 0 count, newest first, so the first row holds the latest
		// time. The result is 0 if there are no such rows or the cursor is null.
		Cursor cursor = ApplicationContextProvider.b()
				.query(NewAppsUris.a, null,
						"app_update_status>?",
						new String[] { Integer.toString(0) }, "create_time DESC");

		try {
			if (cursor != null && cursor.moveToFirst()) {
				latestCreateTime = cursor.getLong(cursor.getColumnIndex("create_time"));
				AppLog2.a("NewAppsDataBroker", "getNewAppsDataList() : latestCreateTime = " + latestCreateTime);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return latestCreateTime;
	}

	private boolean hasPendingUpdates() {
		AppLog2.a("NewAppsDataBroker", "getLatestCreateTime()");

		boolean found = false;

		// Counts rows with status 2. Only whether there is at least one matters.
		Cursor cursor = ApplicationContextProvider.b()
				.query(NewAppsUris.a, null,
						"app_update_status=?",
						new String[] { Integer.toString(2) }, null);

		try {
			if (cursor != null) {
				found = cursor.getCount() > 0;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return found;
	}

	public List<NewAppInfo> getBatchUpdateAppList() {
		AppLog2.a("NewAppsDataBroker", "getBatchUpdateAppList()");

		List<NewAppInfo> updateList = new ArrayList<NewAppInfo>();

		Cursor cursor = ApplicationContextProvider.b()
				.query(NewAppsTable.a, null, null, null, null);

		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int stautsIdx = cursor.getColumnIndex("app_update_status");
					int packageIdx = cursor.getColumnIndex("package_name");

					do {
						int status = cursor.getInt(stautsIdx);
						// Only rows with status 1 are collected. Each row is logged whether or not
						// it matches.
						if (1 == status) {
							updateList.add(new NewAppInfo(cursor));
						}

						AppLog2.a("NewAppsDataBroker", "getBatchUpdateAppList() : Status = " + cursor.getInt(stautsIdx));
						AppLog2.a("NewAppsDataBroker", "getBatchUpdateAppList() : package = " + cursor.getString(packageIdx));
					}

					while (cursor.moveToNext());

				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return updateList;
	}

	public List<NewAppInfo> getFoundNewAppList() {
		AppLog2.a("NewAppsDataBroker", "getFoundNewAppList()");

		List<NewAppInfo> newAppList = new ArrayList<NewAppInfo>();

		// The query below has no status filter, so a row with any status is added if its
		// create_time equals this latest time.
		long latestCreateTime = getLatestCreateTime();

		Cursor cursor = ApplicationContextProvider.b()
				.query(NewAppsTable.a, null, null, null, null);

		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int createTimIdx = cursor.getColumnIndex("create_time");
					int packageIdx = cursor.getColumnIndex("package_name");
					do {
						long createTime = cursor.getLong(createTimIdx);
						if (latestCreateTime == createTime) {
							newAppList.add(new NewAppInfo(cursor));
						}

						AppLog2.a("NewAppsDataBroker", "getFoundNewAppList() : create time = " + cursor.getLong(createTimIdx));
						AppLog2.a("NewAppsDataBroker", "getFoundNewAppList() : package = " + cursor.getString(packageIdx));
					}

					while (cursor.moveToNext());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return newAppList;
	}

	public NewAppsDataStatus getNewAppsDataStatus() {
		AppLog2.a("NewAppsDataBroker", "getNewAppsDataStatus()");

		NewAppsDataStatus newAppsDataStatus = NewAppsDataStatus.UNKNOWN;
		long latestCreateTime = getLatestCreateTime();
		long lastCreateTime = NewAppsPrefs.c();

		// Traced: stored 0 gives INIT and saves latest if it is above 0. Stored 100 and latest 150
		// gives NEWLY_APPS and saves 150. Stored 150 and latest 150 gives VERSION_UPDATE. Stored
		// 150 and latest 120 gives UNKNOWN and saves nothing.
		if (lastCreateTime == 0L) {
			// first processing.
			newAppsDataStatus = NewAppsDataStatus.INIT;

			if (latestCreateTime > 0L) {
				AppLog2.a("NewAppsDataBroker", "getNewAppsDataStatus() : set last create time.");
				NewAppsPrefs.a(latestCreateTime);
			}

		} else if (lastCreateTime < latestCreateTime) {
			AppLog2.a("NewAppsDataBroker", "getNewAppsDataStatus() : set last create time.");
			newAppsDataStatus = NewAppsDataStatus.NEWLY_APPS;
			NewAppsPrefs.a(latestCreateTime);
		} else if (lastCreateTime == latestCreateTime) {
			newAppsDataStatus = NewAppsDataStatus.VERSION_UPDATE;
		}

		AppLog2.a("NewAppsDataBroker", "getNewAppsDataStatus() : newAppsDataStatus = ", newAppsDataStatus);
		return newAppsDataStatus;

	}

	public void registerContentUpdateObserver() {
		AppLog2.a("NewAppsDataBroker", "registerContentUpdateObserver()");

		if (updateObserver == null) {
			// Built once and reused, so calling register again after unregister registers the same
			// observer instance.
			updateObserver = new ContentObserver(new Handler(CardExecutor.a())) {
				@Override
				public void onChange(boolean selfChange, Uri uri) {
					super.onChange(selfChange, uri);

					AppLog2.a("NewAppsDataBroker", " registerContentUpdateObserver = " + uri.toString());

					if (NewAppsUris.c.equals(uri)) {
						if (listenerRef != null) {
							NewAppsDataListener listener = listenerRef.get();
							if (listener != null) {
								listener.onUpdateStatusChanged(hasPendingUpdates());
							}
						}
					}
				}
			};
		}

		// Descendants are excluded here, so only changes to this exact URI are delivered.
		ApplicationContextProvider.b()
				.registerContentObserver(NewAppsUris.c, false, updateObserver);
	}

	public void unregisterContentUpdateObserver() {
		AppLog2.a("NewAppsDataBroker", "unRegisterContentUpdateObserver()");

		// The field is not cleared, so a later registerContentUpdateObserver reuses this observer.
		if (updateObserver != null) {
			ApplicationContextProvider.b()
					.unregisterContentObserver(updateObserver);
		}
	}

	/**
	 * Replaces any earlier listener. The caller must keep its own strong reference, and passing
	 * null makes every callback get skipped.
	 */
	public void setListener(NewAppsDataListener listener) {
		this.listenerRef = new WeakReference<NewAppsDataListener>(listener);
	}
}

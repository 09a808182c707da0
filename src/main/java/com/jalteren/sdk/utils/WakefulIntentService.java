/*
 * IntentService base that holds a wake lock from start until each intent's work finishes.
 */
package com.jalteren.sdk.utils;

import android.app.IntentService;
import android.content.Intent;

public abstract class WakefulIntentService extends IntentService {
	
	private final static String LOCK_ID = "lock_id";
	private final String name;
	
	public WakefulIntentService(String name) {
		super(name);
		this.name = name;
	}

	/**
	 * The lock is taken before the intent is queued and its id travels in an extra; id 0 means
	 * none was obtained, which release ignores.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			int lockId = WakelockPool.obtain(name);
			intent.putExtra(LOCK_ID, lockId);
		}
		super.onStart(intent, startId);
	}
	
	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent != null) {
			doWakefulWork(intent);
			WakelockPool.release(intent.getIntExtra(LOCK_ID, 0));
		}
	}
	
	public abstract void doWakefulWork(Intent intent);

}

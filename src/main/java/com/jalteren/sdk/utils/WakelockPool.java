package com.jalteren.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.os.PowerManager;
import android.util.SparseArray;

import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WakelockPool {
	
	private final static Logger logger = LoggerFactory.getLogger(WakelockPool.class);
	/**
	 * Holds 60000 milliseconds, the unit acquire(long) expects.
	 */
	private final static long LOCK_AQUIRE_TIMEOUT_SECONDS = TimeUnit.SECONDS.toMillis(60);
	private final static SparseArray<PowerManager.WakeLock> activeLocks = new SparseArray<PowerManager.WakeLock>();
	
	private static boolean hasPermission;
	private static PowerManager pm;
	private static int nextId = 1;
	
	public static void initialize(Context context) {
		// Only the first context counts; until initialize runs, or without WAKE_LOCK permission,
		// obtain returns 0.
		if (pm == null) {
			pm = (PowerManager) context.getSystemService(android.content.Context.POWER_SERVICE);
			hasPermission = Security.hasPermission(context, Manifest.permission.WAKE_LOCK);
		}
	}
	
	/**
	 * Obtain a new wakelock from the pool.
	 * Remember to call release with the value returned from this method.
	 * @param tag The tag of the wake lock.
	 * @return an identifier for the wakelock, or 0 if none could be obtained.
	 */
	public static int obtain(String tag) {
		int lockId = 0;
		if (pm != null && hasPermission) {
			synchronized (activeLocks) {
				lockId = nextId;
				nextId++;
				// Wraps to 1 after Integer.MAX_VALUE, skipping 0 and negatives because 0 means no
				// lock.
				if (nextId <= 0) {
					nextId = 1;
				}
				
				PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
				// Not reference counted, so one release frees it.
				lock.setReferenceCounted(false);
				// The timeout frees the lock even if release is never called.
				lock.acquire(LOCK_AQUIRE_TIMEOUT_SECONDS);
				
				activeLocks.put(lockId, lock);
			}
		}
		return lockId;
	}
	
	/**
	 * Release the wakelock for a given id.
	 * Upon releasing, the wake lock instance is free to be garbage collected.
	 * @param lockId The identifier returned by obtain.
	 * @return false if the id is 0, true otherwise.
	 */
	public static boolean release(int lockId) {
		boolean success = false;
		if (lockId != 0) {
			synchronized (activeLocks) {
				PowerManager.WakeLock held = activeLocks.get(lockId);
				if (held != null) {
					held.release();
					activeLocks.remove(lockId);
					success = true;
				} else {
					// An unknown id, such as one already released or cleared by releaseAll, still
					// counts as success.
					success = true;
				}
			}
		}
		return success;
	}
	
	/**
	 * Release all the locks.
	 */
	public static void releaseAll() {
		synchronized (activeLocks) {
			int size = activeLocks.size();
			for (int i = 0; i < size; i++) {
				PowerManager.WakeLock lock = activeLocks.valueAt(i);
				try {
					// A lock whose timeout has passed may no longer be held; errors are ignored so
					// the rest still get released.
					if (lock.isHeld()) {
						lock.release();
					}
				} catch (Exception e) {
				}
			}
			activeLocks.clear();
			// Ids restart at 1 once the pool is empty.
			nextId = 1;
		}
	}
	
	/**
	 * Debug method that prints the active wake locks.
	 * @param writer The writer to print to.
	 */
	public static void print(PrintWriter writer) {
		writer.println("Active locks:");
		synchronized (activeLocks) {
			int size = activeLocks.size();
			for (int i = 0; i < size; i++) {
				PowerManager.WakeLock lock = activeLocks.valueAt(i);
				writer.println(lock.toString());
			}
		}
	}
	
}

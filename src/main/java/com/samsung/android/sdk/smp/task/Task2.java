/*
 * Models a task as a code plus a data bundle and packs it into an int id made of a per-app prefix
 * times ten million plus a code. System tasks use fixed codes from 9000002 upward, and marketing
 * categories use bands 1000 wide starting at 9001000. toBundle writes the id and the data.
 * fromBundle reverses this by dropping the prefix and choosing SystemTask or a MarketingTask
 * category by range.
 */
package com.samsung.android.sdk.smp.task;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.smp.common.util.DeviceUtil;

import java.util.EnumSet;
import java.util.Iterator;

public class Task2 {
	/**
	 * Cached for the process; -1 means not read yet, and getIdBase fills it on first use.
	 */
	public static int appIdPrefix = -1;
	public final TaskCode code;
	public final Bundle data;

	public Task2(TaskCode code, Bundle data) {
		this.code = code;
		this.data = data;
	}

	/*
	 * "EXTRA_TASKID"
	 * -> MarketingTask or Task2 (SystemTask) by TaskCategory
	 */
	public static Task2 fromBundle(Bundle bundle) {
		int taskId = bundle.getInt("EXTRA_TASKID");
		// Drops the app prefix: with prefix 3, 39000010 becomes 9000010.
		taskId = taskId % 10000000;
		Bundle data = bundle.getBundle("EXTRA_DATA");

		// Values below 9001000 must match a system code exactly; an unknown value yields a Task2
		// with a null code.
		if (taskId < TaskCategory.BASIC.value()) {
			return new Task2(SystemTask.of(taskId), data);
		} else {
			String mid = bundle.getString("EXTRA_MID");
			// The category is found by range, so 9001345 maps back to BASIC; only the category is
			// recovered, not the exact marketing part of the id.
			return new MarketingTask(TaskCategory.of(taskId), data, mid);
		}
	}

	public static int getIdBase(Context context) {
		if (appIdPrefix < 0) {
			appIdPrefix = DeviceUtil.getJobIdSelectionKey(context, context.getPackageName());
		}

		// With prefix 3 the base is 30000000, so INITIALIZE gets id 39000010.
		return appIdPrefix * 10000000;
	}

	public TaskCode getCode() {
		return code;
	}

	public Bundle getData() {
		return data;
	}

	public int getId(Context context) {
		// A null code falls back to 9000000, which is below every defined code.
		int code = (this.code != null) ? this.code.value() : 9000000;
		return getIdBase(context) + code;
	}

	public Bundle toBundle(Context context) {
		Bundle bundle = new Bundle();

		// Uses the possibly overridden getId, so a MarketingTask stores its full encoded id here.
		bundle.putInt("EXTRA_TASKID", getId(context));

		if (data != null) {
			bundle.putBundle("EXTRA_DATA", data);
		}
		return bundle;
	}

	@Override
	public String toString() {
		return ((this.code != null) ? this.code.toString() : "");
	}

	public interface TaskCode {
		int value();
	}

	// 900 0 0000
	public enum SystemTask          implements TaskCode {
		UPLOAD_CLIENTS                   (9000002),
		SEND_ACK                         (9000005),
		HANDLE_APP_UPDATE_EVENT          (9000007),
		HANDLE_INCOMP_MARKETING_REQUESTS (9000008),
		SAVE_APP_USAGE                   (9000009),
		INITIALIZE                       (9000010),
		GDPR                             (9000011),
		HANDLE_BOOT_COMPLETED_EVENT      (9000012),
		DEACTIVATE                       (9000013),
		FCM_SERVICE_COMPLEMENTARY_EVENT  (9000014),
		UPLOAD_EXTERNAL_FEEDBACK         (9000015);

		public final int code;

		SystemTask(int value) {
			this.code = value;
		}

		public static SystemTask[] all() {
			return new SystemTask[]{UPLOAD_CLIENTS, SEND_ACK, HANDLE_APP_UPDATE_EVENT,
				HANDLE_INCOMP_MARKETING_REQUESTS, SAVE_APP_USAGE, INITIALIZE, GDPR,
				HANDLE_BOOT_COMPLETED_EVENT, DEACTIVATE, FCM_SERVICE_COMPLEMENTARY_EVENT,
				UPLOAD_EXTERNAL_FEEDBACK};
		}

		public static SystemTask of(int code) {
			return find(code);
		}

		public static SystemTask find(int code) {
			// Linear scan; returns null when no constant has exactly this code.
			Iterator<SystemTask> iterator = EnumSet.allOf(SystemTask.class).iterator();
			while (iterator.hasNext()) {
				SystemTask e = iterator.next();
				if (e.value() == code) {
					return e;
				}
			}
			return null;
		}

		@Override
		public int value() {
			return code;
		}
	}

	// 900 1/2/4/5/6 000
	public enum TaskCategory        implements TaskCode {
		BASIC                            (9001000),
		CLEAR                            (9002000),
		CUSTOM_FEEDBACK                  (9004000),
		SCREEN_ON                        (9005000),
		CHECK_NOTIFICATION_CLEARED       (9006000);

		public final int code;

		TaskCategory(int value) {
			this.code = value;
		}

		public static TaskCategory[] all() {
			return new TaskCategory[]{BASIC, CLEAR, CUSTOM_FEEDBACK, SCREEN_ON, CHECK_NOTIFICATION_CLEARED};
		}

		public static TaskCategory of(int code) {
			return find(code);
		}

		public static TaskCategory find(int code) {
			Iterator<TaskCategory> iterator = EnumSet.allOf(TaskCategory.class).iterator();
			while (iterator.hasNext()) {
				TaskCategory e = iterator.next();
				// Each category owns the 1000 values starting at its code; 9003000, for example,
				// matches no band and gives null.
				if (e.value() <= code && code < e.value() + 1000) {
					return e;
				}
			}
			return null;
		}

		@Override
		public int value() {
			return code;
		}
	}

}

/*
 * Adds a marketing id to a task so that marketing jobs and alarms get ids that encode both the
 * category and the marketing record. The id combines the app prefix, the category code and the
 * last three digits of the database id stored for mid. The mid is carried in the bundle next to
 * the task id.
 */
package com.samsung.android.sdk.smp.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.database.SmpDatabase;

/*
 *	use mid (marketingId)
 */
public class MarketingTask extends Task2 {
	public final String mid;

	public MarketingTask(TaskCategory category, Bundle data, String mid) {
		super(category, data);
		this.mid = mid;
	}

	public static boolean isBasicTask(int taskId) {
		// Strips the app prefix: 39001345 becomes 9001345, which lies in [9001000, 9002000) and so
		// counts as basic.
		taskId = taskId % 10000000;
		return (TaskCategory.BASIC.value() <= taskId && taskId < TaskCategory.CLEAR.value());
	}

	@Override
	public int getId(Context context) {
		if (getCode() == null) {
			// Each failure path returns the bare 9000000 with no app prefix added, unlike the
			// fallback in Task2.getId.
			return 9000000;
		}
		
		SmpDatabase db = SmpDatabase.getInstance(context);
		if (db == null) {
			return 9000000;
		}
		
		int marketingId = db.getMarketingId(mid);
		db.release();
		if (marketingId != -1) {
			// With prefix 3, BASIC and database id 12345 this gives 30000000 + 9001000 + 345 =
			// 39001345; only the last three digits of the database id survive.
			int id = getIdBase(context) + getCode().value() + (marketingId % 1000);
			return id;
		}

		return 9000000;
	}

	@Override
	public Bundle toBundle(Context context) {
		Bundle bundle = super.toBundle(context);

		if (mid != null) {
			bundle.putString("EXTRA_MID", mid);
		}
		return bundle;
	}

	public String getMid() {
		return mid;
	}

	@Override
	public String toString() {
		String subaction = null;
		if (getData() != null) {
			subaction = getData().getString("marketing_sub_action");
		}
		if (TextUtils.isEmpty(subaction)) {
			return String.format("%s-%s", super.toString(), mid);
		} else {
			return String.format("%s:%s-%s", super.toString(), subaction, mid);
		}
	}

}

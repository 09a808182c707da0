/*
 * Turns a JSON push payload into a notification, upgrading pre-drive alerts to a
 * PreDriveNotification built from the extra data.
 */
package com.jalteren.sdk.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalteren.sdk.model.PreDriveNotification;

public class PushNotificationParser {

	public static IPushNotification parse(String message) {
		Gson gson = new GsonBuilder().create();

		PushNotification notification = gson.fromJson(message, PushNotification.class);
		if (notification != null && notification.getType() != null) {
			switch (notification.getType()) {
				case PRE_DRIVE:
					// The extra field holds a second JSON document; if it parses to null, the
					// plain notification is returned instead.
					PreDriveNotification pd = gson.fromJson(notification.getExtra(), PreDriveNotification.class);
					if (pd == null) {
						break;
					}
					if (!TextUtils.isEmpty(notification.getTemplateId())) {
						// A non-empty template id from the outer message replaces the one parsed
						// from the extra data.
						pd.setTemplateId(notification.getTemplateId());
					}
					return pd;

				case UNKNOWN:
				default:

			}
		}
		return notification;
	}
}

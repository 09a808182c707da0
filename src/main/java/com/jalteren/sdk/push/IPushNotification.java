package com.jalteren.sdk.push;

import com.jalteren.sdk.proguard.KeepImplementations;

@KeepImplementations
public interface IPushNotification {

	/**
	 * Push notification type.
	 */
	enum PushNotificationType {
		/**
		 * Pre-drive alert push notification.
		 */
		PRE_DRIVE("preDriveAlert"),

		/**
		 * Unknown push notification type.
		 */
		UNKNOWN("");

		/**
		 * Wire value from "notificationType". The type adapter matches it without regard to case,
		 * so changing it changes which messages parse.
		 */
		String type;

		PushNotificationType(String type) {
			this.type = type;
		}

		/**
		 * Returns the wire string, for example "preDriveAlert"; for UNKNOWN it is empty.
		 */
		@Override
		public final String toString() {
			return type;
		}

	}

	/**
	 * Returns the type of a push notification.
	 *
	 * @return push notification type
	 */
	PushNotificationType getType();

}

/*
 * Holds a push message that Gson reads from a JSON payload, with its message text, template id and
 * type-specific extra data kept as plain strings. The notification type goes through a private
 * adapter that matches the JSON string against each type's wire name, ignoring case.
 */
package com.jalteren.sdk.push;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Push notification with a message, a notification type, a template id and type-specific extra data.
 *
 */
public class PushNotification implements IPushNotification {
	@SerializedName(value = "notificationType")
	@JsonAdapter(value = PushNotificationTypeAdapter.class)
	private PushNotificationType type = PushNotificationType.UNKNOWN;

	@SerializedName(value = "alert")
	private String message;

	@SerializedName(value = "extra")
	private String extra;

	@SerializedName(value = "templateId")
	private String templateId;


	@Override
	public PushNotificationType getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	public String getExtra() {
		return extra;
	}

	public String getTemplateId() {
		return templateId;
	}

	private static final class PushNotificationTypeAdapter extends TypeAdapter<PushNotificationType> {

		@Override
		public final void write(JsonWriter writer, PushNotificationType value) throws IOException {
			if (value == null) {
				writer.f();
			} else {
				writer.b(value.toString());
			}
		}

		@Override
		public final PushNotificationType read(JsonReader reader) throws IOException {
			if (reader.peek() != JsonToken.NULL) {
				String lang = reader.h();
				// Compares the string with each constant's toString ignoring case, so
				// "PreDriveAlert" gives PRE_DRIVE and an empty string gives UNKNOWN.
				for (PushNotificationType type : PushNotificationType.values()) {
					if (type.toString().equalsIgnoreCase(lang)) {
						return type;
					}
				}

			} else {
				reader.j();
			}

			// Unmatched strings and null tokens yield null, not UNKNOWN, which is why the parser
			// checks for a null type.
			return null;
		}
	}
}

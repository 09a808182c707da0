package com.samsung.android.scloud.oem.lib.utils;

import android.util.JsonReader;
import android.util.JsonToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/** Reads the next entry of a restored backup stream. */
public class SCloudParser {
    /** The next object of the reader as a JSONObject; null where it can't be read. */
    public static JSONObject toJSONObject(JsonReader reader) {
        try {
            return (JSONObject) readValue(reader);
        } catch (IOException | JSONException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The next value of the reader as a string (the bare keys of a backup); null where it can't be read. */
    public static String toString(JsonReader reader) {
        try {
            Object value = readValue(reader);
            return value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object readValue(JsonReader reader) throws IOException, JSONException {
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_OBJECT:
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    object.put(reader.nextName(), readValue(reader));
                }
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.put(readValue(reader));
                }
                reader.endArray();
                return array;
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return JSONObject.NULL;
            case NUMBER:
                String number = reader.nextString();
                try {
                    return Integer.parseInt(number);
                } catch (NumberFormatException notInt) {
                    try {
                        return Long.parseLong(number);
                    } catch (NumberFormatException notLong) {
                        return Double.parseDouble(number);
                    }
                }
            default:
                return reader.nextString();
        }
    }
}

package com.samsung.android.app.spage.news.analytics.braze;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;

public interface BrazeClient {

    String tag();

    boolean removeCustomAttribute(String field, String reason);

    boolean hasCustomAttribute(String field, String reason);

    boolean setCustomBooleanAttribute(String field, boolean value);

    boolean setCustomArrayAttribute(String field, JSONArray array);

    void logCustomEvent(String eventName, Map clickRecording, boolean intendedDestination);

    boolean setPushEnabled(boolean enabled);

    void setDataCollectionEnabled(boolean enabled);

    Object fetchUserId(Continuation continuation);

    Object changeUser(String id, String cookie, String language, String region, Continuation continuation);

    Object setCustomAttributeAsync(String field, boolean value, Continuation continuation);

    abstract class DefaultImpls {
        /**
         * Fills in default arguments from the mask bits. Bit 0x2 means properties was omitted, and
         * bit 0x4 means intendedDestination was omitted.
         */
        public static void logCustomEvent$default(final BrazeClient client, final String eventName, final Map properties, final boolean intendedDestination, final int mask, final Object superCallMarker) {
            // A non-null marker means this was a super call, which cannot use default arguments,
            // so it fails instead.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: logCustomEvent");
            }
            Map properties2 = properties;
            // An omitted properties value becomes null, so the event is logged without properties.
            if ((mask & 0x2) != 0x0) {
                properties2 = null;
            }
            // An omitted intendedDestination becomes false. For example, mask 0x6 sends both null
            // and false.
            client.logCustomEvent(eventName, properties2, ((mask & 0x4) != 0x0) ? false : intendedDestination);
        }
    }
}

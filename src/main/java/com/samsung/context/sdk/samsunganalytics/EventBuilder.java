package com.samsung.context.sdk.samsunganalytics;

import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.internal.policy.ParamSanitizer;
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils;

import java.util.Map;

public class EventBuilder extends HitBuilder {
    /**
     * Sets the event name.
     *
     * @param eventId identifier for event
     */
    public EventBuilder setEventId(String eventId) {
        // If reportError returns, the empty id is still stored under "en", and build then finds
        // the key present.
        if (TextUtils.isEmpty(eventId)) {
            InternalUtils.reportError("Failure to build Log : Event id cannot be null");
        }
        putParam("en", eventId);
        return this;
    }

    /**
     * Sets the event type.
     *
     * @param eventType numeric event type
     */
    public EventBuilder setEventType(int eventType) {
        // Stored as decimal text, so 3 becomes "3".
        putParam("et", String.valueOf(eventType));
        return this;
    }

    /**
     * Sets the event name, same as {@link #setEventId(String)}.
     *
     * @param eventName identifier for event
     */
    public EventBuilder setEventName(String eventName) {
        return setEventId(eventName);
    }

    /**
     * Sets the page name
     *
     * @param pageName identifier for page view
     */
    public EventBuilder setPageName(String pageName) {
        // An empty name is skipped without a report, unlike setEventId, and any earlier "pn"
        // stays.
        if (!TextUtils.isEmpty(pageName)) {
            putParam("pn", pageName);
        }
        return getSelf();
    }

    /**
     * Sets the custom dimensions
     * ex) key: "item_color", value: "red"
     */
    public EventBuilder setCustomDimensions(Map cd) {
        putParam("cd", InternalUtils.mapToString(ParamSanitizer.sanitize(cd), InternalUtils.DepthMode.TWO_DEPTH));
        return this;
    }

    @Override
    public Map build() {
        // Only checks that "en" was put, not its value. An empty id set earlier passes.
        if (!this.params.containsKey("en")) {
            InternalUtils.reportError("Failure to build Log : Event name cannot be null");
        }

        putParam("t", "ev");
        return super.build();
    }

    @Override
    public EventBuilder getSelf() {
        return this;
    }
}

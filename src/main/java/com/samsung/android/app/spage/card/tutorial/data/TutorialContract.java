/*
 * Declares the content URI and string keys for tutorial usage data. Each TutorialValue pairs a
 * preference key with the event name of its matching EventValue. The tutorial URI is the base URI
 * with a tutorial path segment appended.
 */
package com.samsung.android.app.spage.card.tutorial.data;

import android.net.Uri;

public class TutorialContract {
    private static final Uri baseUri = Uri.parse("content://com.samsung.android.bixby.apphome.bixbyusage");

    public static class TutorialUri {
        public static final Uri tutorialUri = Uri.withAppendedPath(baseUri, "tutorial");
    }

    /**
     * eventKey is read from EventValue.eventName when the enum initializes, so the two hold equal
     * strings. USE_BIXBY_AGENT and USE_BIXBY_SUPPORTED_APP have no TutorialValue entry.
     */
    public enum TutorialValue {
        DICTATION_MODE("tutorial_dictation", EventValue.USE_DICTATION_MODE.eventName),
        FEEDBACK("tutorial_feedback", EventValue.USE_FEEDBACK.eventName),
        VOICE_WAKE_UP("tutorial_voice_wake_up", EventValue.USE_VOICE_WAKE_UP.eventName);

        public String prefKey;
        public String eventKey;

        TutorialValue(String prefKey, String eventKey) {
            this.prefKey = prefKey;
            this.eventKey = eventKey;
        }
    }

    public enum EventValue {
        USE_BIXBY_AGENT("bixby_event_use_bixby_agent"),
        USE_DICTATION_MODE("bixby_event_use_dictation_mode"),
        USE_FEEDBACK("bixby_event_use_feedback"),
        USE_VOICE_WAKE_UP("bixby_event_use_voice_wake_up"),
        USE_BIXBY_SUPPORTED_APP("bixby_event_use_supported_app");

        public String eventName;

        EventValue(String eventName) {
            this.eventName = eventName;
        }
    }

}

/*
 * Defines the content URIs for a provider's event data: a base authority and one event-table URI
 * made by appending "smombie_event" to it through getBaseUri.
 */
package com.samsung.android.rubin.smombie.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class SmombieContract {
    public static final Uri baseUri = Uri.parse("content://com.samsung.android.rubin.context.smombie");

    public abstract static class SmombieEventTable implements BaseColumns {
        public static final Uri smombieEvent = Uri.withAppendedPath(SmombieContract.getBaseUri(), "smombie_event");
    }

    public static Uri getBaseUri() {
        return baseUri;
    }
}

package com.samsung.android.rubin.contracts.persona;

import android.net.Uri;

/**
 * Content URIs of the user profile provider.
 */
public abstract class UserProfileContract {
    public static final Uri baseUri = Uri.parse("content://com.samsung.android.rubin.userprofile");

    public abstract static class Profiles {
        public static final Uri USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD = Uri.withAppendedPath(baseUri, "user_profile_valid_time_period");
        public static final Uri USER_PROFILES_CONTENT_URI_VALID_TIME_PERIOD_WITH_TYPE = Uri.withAppendedPath(baseUri, "user_profile_valid_time_period_with_type");
        public static final Uri USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT = Uri.withAppendedPath(baseUri, "user_profile_most_recent_distinct");
        public static final Uri USER_PROFILES_CONTENT_URI_MOST_RECENT_DISTINCT_WITH_TYPE = Uri.withAppendedPath(baseUri, "user_profile_most_recent_distinct_with_type");
    }
}

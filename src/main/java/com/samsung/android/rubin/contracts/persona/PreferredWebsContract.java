/*
 * Publishes content URIs for a provider's preferred-web data: one base authority URI and nine
 * table URIs, each made by appending a path segment to that base. Each table URI is built once,
 * when the nested class first initializes, and gets the base through getBaseUri.
 */
package com.samsung.android.rubin.contracts.persona;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class PreferredWebsContract {
    public static final Uri baseUri= Uri.parse("content://com.samsung.android.rubin.persona.preferredwebs");

    public abstract static class PreferredWebsTable implements BaseColumns {
        /**
         * Calling getBaseUri here first initializes the outer class, so baseUri is already parsed
         * and these URIs are never built on a null base.
         */
        public static final Uri webs= Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "webs");
        public static final Uri websAllConditions= Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "webs_all_conditions");
        public static final Uri websTimeRange= Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "webs_time_range");
        public static final Uri websTpoContext= Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "webs_tpo_context");

        //for most visit web

        public static final Uri websMostVisit = Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "webs_most_visit");

        /**
         * The domain URIs mirror the web ones with the same plain, all-conditions, time-range and
         * TPO-context suffixes, but they have no most-visit variant.
         */
        public static final Uri domains= Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "domains");
        public static final Uri domainsAllConditions= Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "domains_all_conditions");
        public static final Uri domainsTimeRange=Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "domains_time_range");
        public static final Uri domainsTpoContext=Uri.withAppendedPath(PreferredWebsContract.getBaseUri(),
                "domains_tpo_context");
    }

    public static Uri getBaseUri(){
        return PreferredWebsContract.baseUri;
    }
}

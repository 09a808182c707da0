// Stand-in for the vendor settings app's search-indexables contract (its minified name a_2): the
// cursor columns that a settings-search provider answers with, as the platform's settings search
// defines them (XML resources, raw rows and non-indexable keys).
package com.samsung.android.settings.search.provider;

public final class a_2 {
    /** Columns of the XML-resource rows. */
    public static final String[] a = {
        "rank", "xmlResId", "className", "iconResId", "intentAction", "intentTargetPackage",
        "intentTargetClass",
    };

    /** Columns of the raw rows; the title is column 1 and the key column 12. */
    public static final String[] b = {
        "rank", "title", "summaryOn", "summaryOff", "entries", "keywords", "screenTitle",
        "className", "iconResId", "intentAction", "intentTargetPackage", "intentTargetClass",
        "key", "user_id",
    };

    /** Columns of the non-indexable keys. */
    public static final String[] d = {"key"};

    private a_2() {
    }
}

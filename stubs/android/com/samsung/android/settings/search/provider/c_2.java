// Stand-in for the vendor settings app's search-indexables provider base (its minified name c_2):
// a content provider that the settings search queries for a provider's XML resources (f), raw
// rows (c) and non-indexable keys (b), and calls for an entry's availability (k) and the index's
// fingerprint (l). Here only this app's own callers and tests query it.
package com.samsung.android.settings.search.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public abstract class c_2 extends ContentProvider {
    public static final String PATH_XML_RESOURCES = "settings/indexables_xml_res";
    public static final String PATH_RAW = "settings/indexables_raw";
    public static final String PATH_NON_INDEXABLE_KEYS = "settings/non_indexables_key";
    public static final String METHOD_AVAILABILITY = "secQueryAvailability";
    public static final String METHOD_FINGERPRINT = "secQueryGetFingerprint";

    public abstract Cursor f(String[] projection);

    public abstract Cursor c(String[] projection);

    public abstract Cursor b(String[] projection);

    /** The availability of the entry named in the extras: 0, available, unless a provider says otherwise. */
    public int k(Bundle extras) {
        return 0;
    }

    public String l() {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.endsWith(PATH_XML_RESOURCES)) {
            return f(projection);
        } else if (path.endsWith(PATH_RAW)) {
            return c(projection);
        } else if (path.endsWith(PATH_NON_INDEXABLE_KEYS)) {
            return b(projection);
        }
        throw new UnsupportedOperationException("Unknown Uri " + uri);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (METHOD_AVAILABILITY.equals(method)) {
            result.putInt("availability", k(extras));
        } else if (METHOD_FINGERPRINT.equals(method)) {
            result.putString("fingerprint", l());
        } else {
            return super.call(method, arg, extras);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Insert not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }
}

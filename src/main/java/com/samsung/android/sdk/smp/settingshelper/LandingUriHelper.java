/*
 * Looks up a landing URI from a content provider named by an extension URI. getLandingUri first
 * asks checkPermission to accept the provider, either because its authority belongs to this app
 * (isSameApp) or because its read permission is the landing-provider permission. Only then does it
 * query the provider and read the "uri" column of the first row.
 */
package com.samsung.android.sdk.smp.settingshelper;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.util.SmpLog;

public abstract class LandingUriHelper {

    public static final String TAG = "a";

    public static String getLandingUri(Context context, String extensionUri) {
        Uri uri = Uri.parse(extensionUri).buildUpon().build();

        if (!checkPermission(context, uri)) {
            SmpLog.error(TAG, "fail to getUriData. provider does not have permission.");
            return null;
        }

        Cursor result = null;
        try {
            // An empty cursor or a query exception ends in null, and the cursor is closed in every
            // case.
            result = context.getContentResolver().query(uri, null, null, null, null);
            if ((result != null && result.moveToFirst())) {
                String landingUri = result.getString(result.getColumnIndex("uri"));
                SmpLog.debug(TAG, "landingUri: " + landingUri);
                return landingUri;
            }

            SmpLog.error(TAG, "cursor is null");
        } catch (Exception e) {
            SmpLog.error(TAG, "getData exception. " + e.toString());
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return null;
    }

    public static boolean checkPermission(Context context, Uri uri) {
        String providerAuthority = uri.getAuthority();
        if (TextUtils.isEmpty(providerAuthority)) {
            SmpLog.error(TAG, "fail to check permission. authority is empty");
            return false;
        }

        if (isSameApp(context, providerAuthority)) {
            return true;
        }

        // Null means no installed provider answers this authority, so the lookup is refused.
        ProviderInfo pInfo = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        if (pInfo == null) {
            SmpLog.error(TAG, "fail to check permission. ProviderInfo is null");
            return false;
        }

        if ("com.sec.spp.push.permission.SMP_LANDING_PROVIDER".equals(pInfo.readPermission)) {
            return true;
        }
        return false;
    }

    /**
     * Strips a trailing ".smpProvider" before comparing with the package name. For package
     * com.example.app, both "com.example.app.smpProvider" and "com.example.app" match.
     */
    public static boolean isSameApp(Context context, String extensionUriAuthority) {
        String extensionPackageName = extensionUriAuthority.endsWith(".smpProvider")
                ? extensionUriAuthority.substring(0, extensionUriAuthority.length() - ".smpProvider".length())
                : extensionUriAuthority;

        if (context.getPackageName().equals(extensionPackageName)) {
            return true;
        }

        return false;
    }
}

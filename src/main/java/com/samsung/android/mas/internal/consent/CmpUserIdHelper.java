/*
 * Reads a user id from a content provider and, in GCF-supported regions, sets it as the SDK's
 * data-subject identifier. Any lookup failure returns null, and a null id leaves the SDK
 * identifier unchanged.
 */
package com.samsung.android.mas.internal.consent;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;
import com.samsung.android.mas.utils.StreamUtils;

class CmpUserIdHelper {
    public static class CmpUserIdGetter {
        private static final String CMP_BASIC_ID_PROVIDER_URI = "content://com.samsung.android.dbsc.provider.CmpUserIdProvider";
        private static final String USER_ID = "USER_ID";

        /**
         * The first row's USER_ID column is read. A null cursor returns null. An empty result or a
         * missing column throws inside the try and is caught, which also returns null. The cursor
         * is closed in finally on every path.
         */
        public static String getUserId(Context context) {
            String userId = null;
            Cursor cursor = null;
            ContentResolver resolver = context.getContentResolver();
            try {
                Uri uri = Uri.parse(CMP_BASIC_ID_PROVIDER_URI);
                cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    userId = cursor.getString(cursor.getColumnIndex(USER_ID));
                    DebugLog.logLongInChunks("CmpUserIdGetter", "User id: " + userId);
                } else {
                    Logger.logError("CmpUserIdGetter", "Fail to get user id");
                }
                return userId;
            } catch (Exception e) {
                Logger.logError("CmpUserIdGetter", e.getMessage());
                return null;
            } finally {
                StreamUtils.closeQuietly(cursor, "CmpUserIdGetter");
            }
        }
    }

    private static String getUserId(Context context) {
        return CmpUserIdGetter.getUserId(context);
    }

    /**
     * This must run after the SDK has started, since it acts on the started instance. Outside GCF
     * regions the provider is not queried at all.
     */
    public static void applyUserId(Context context, OTPublishersHeadlessSDK sdk) {
        if (shouldOverrideId(context)) {
            String userId = getUserId(context);
            if (userId != null) {
                sdk.overrideDataSubjectIdentifier(userId);
            }
        }
    }

    private static boolean shouldOverrideId(Context context) {
        return ConsentRegionHelper.isGcfSupported(context);
    }
}

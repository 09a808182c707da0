/*
 * Decides whether test mode is on and records the result in SmpLog. checkTestMode gets a result
 * code either from SpsClient, when DeviceUtil.isSppPackage is true, or from a content-provider
 * query. That query runs only after a SHA digest of the register app's signatures matches a stored
 * value. Codes 0, 1 and 2 are applied through SmpLog.setTestMode. Both paths store the found
 * device name in the static testDeviceName, which the getters read.
 */
package com.samsung.android.sdk.smp.testmode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.SmpSetupState;
import com.samsung.android.sdk.smp.common.util.DeviceUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.spsclient.SpsClient;

import java.security.MessageDigest;
import java.util.Arrays;

public abstract class TestModeChecker {
    private static final String TAG = "TestModeChecker";

    /**
     * These 20 bytes match the length of a "SHA" digest and are compared whole against each
     * signature's digest.
     */
    public static final byte[] expectedSignature = new byte[]{57, 119, 77, -40, -30, -26, -36, -78, 112, -13, 118, 121, 21,
            76, 5, -28, -67, 62, -82, 83};
    /**
     * This is set at the start of checkTestMode, so a check that finds nothing still counts as
     * done.
     */
    public static boolean checked = false;
    /**
     * An empty value means no test device has been found; hasTestDeviceName tests exactly this.
     */
    public static String testDeviceName = "";

    public static int checkTestMode(Context context) {
        int rc;
        checked = true;
        if (DeviceUtil.isSppPackage(context)) {
            rc = checkTestModeBySps(context);
        } else {
            final SmpSetupState setupState = SmpSetupState.getInstance();
            rc = queryTestInfo(context, setupState.getAid(context));
        }

        final String version = DeviceUtil.getOwnSmpSdkVersion(context);
        // Code 1 turns test mode on without write, 2 turns it on with write, and 0 turns it off;
        // any other value changes nothing, and the code is returned as is.
        switch (rc) {
            case 1:
                SmpLog.setTestMode(context, true, false);
                SmpLog.info(TAG, "Test mode: true, canWrite: false, v:" + version + ", " + context.getPackageName());
                break;
            case 2:
                SmpLog.setTestMode(context, true, true);
                SmpLog.info(TAG, "Test mode: true, canWrite: true, v:" + version + ", " + context.getPackageName());
                break;
            case 0:
                SmpLog.setTestMode(context, false, false);
                SmpLog.info(TAG, "Test mode: false, v:" + version + ", " + context.getPackageName());
                break;
        }

        return rc;
    }

    /**
     * Returns true at the first non-null signature whose digest equals expectedSignature. A null
     * array, no match, a missing package (ignored silently) or any other exception gives false.
     */
    public static boolean hasValidRegisterSignature(Context context) {
        try {
            final Signature[] signatures = DeviceUtil.getSignatures(context, "com.samsung.android.smp.register");
            if (signatures == null) {
                SmpLog.warning(TAG, "error : register app signature is null");
                return false;
            }

            for (Signature signature : signatures) {
                if (signature == null) {
                    continue;
                }

                // digestSha returns null on failure, and Arrays.equals against null is false, so a
                // failed digest counts as no match.
                final byte[] digest = digestSha(signature.toByteArray());
                if (Arrays.equals(expectedSignature, digest)) {
                    return true;
                }
            }

            SmpLog.warning(TAG, "error : register app signature does not match." +
                    " You may have to update Smp Device Register app to the latest version.");
        } catch (PackageManager.NameNotFoundException ignored) {
            /*ignore*/
        } catch (Exception e) {
            SmpLog.warning(TAG, "error : " + e.getMessage());
        }

        return false;
    }

    public static byte[] digestSha(byte[] bytes) {
        try {
            // "SHA" is the standard Java alias for SHA-1.
            MessageDigest sha1 = MessageDigest.getInstance("SHA");
            return sha1.digest(bytes);
        } catch (Exception e) {
            SmpLog.error(TAG, e.getMessage());
            return null;
        }
    }

    public static String getTestDeviceName() {
        return testDeviceName;
    }

    public static boolean hasTestDeviceName() {
        return !TextUtils.isEmpty(testDeviceName);
    }

    public static boolean isChecked() {
        return checked;
    }

    /**
     * Returns 0 when the signature check fails, the cursor is null or empty, the aid differs, or
     * the query throws. Only the first row is read, because each pass of the loop ends in a return
     * or a break.
     */
    public static int queryTestInfo(Context context, String aid) {
        if (!hasValidRegisterSignature(context)) {
            return 0;
        }

        final Uri providerUri = Uri.parse("content://com.samsung.android.smp.testreg.provider/testinfo")
                .buildUpon()
                .appendQueryParameter("aid", aid)
                .build();

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(providerUri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToFirst()) {
                    final String testAid = cursor.getString(cursor.getColumnIndex("aid"));
                    final String deviceName = cursor.getString(cursor.getColumnIndex("devicename"));
                    if (aid.equals(testAid)) {
                        testDeviceName = deviceName;
                        // A matching row stores its device name and returns 1 when SmpLog.canWrite
                        // is true, otherwise 2.
                        return (SmpLog.canWrite(context) ? 1 : 2);
                    } else {
                        SmpLog.info(TAG, "not test mode. aid is not matched. test aid: " + testAid);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // query failed; treated as not test mode
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * A null or empty name from SpsClient returns 0 and leaves testDeviceName unchanged; otherwise
     * it is stored, and the code is chosen by canWrite as in queryTestInfo.
     */
    public static int checkTestModeBySps(Context context) {
        final String testDeviceName = SpsClient.getTestDevice(context);
        if (TextUtils.isEmpty(testDeviceName)) {
            return 0;
        }

        TestModeChecker.testDeviceName = testDeviceName;
        return (SmpLog.canWrite(context) ? 1 : 2);
    }
}

/*
 * Decides from a server JSON reply which installed apps need an update, and records the outcome in
 * preferences. checkUpdate parses the text and compares each listed app with the installed version
 * through ProvisioningUtils. It builds a package list with target version codes and, when asked,
 * confirms availability over HTTP. checkStubUpdate and checkMultipleUpdates build query URLs and
 * pass them to requestStubUpdate, which reads the XML reply. The static mandatoryVersionCode is
 * shared: requestStubUpdate writes it in single-app mode, and checkUpdate reads it when it adds
 * the spage package to the list.
 */
package com.samsung.android.bixby.integratedprovision.stub;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.manager.RubinDisclaimerManager;
import com.samsung.android.bixby.integratedprovision.parser.ResultParser;
import com.samsung.android.bixby.integratedprovision.responsedata.App;
import com.samsung.android.bixby.integratedprovision.responsedata.UpdateResultData;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateManager {
    private static final String TAG = UpdateManager.class.getSimpleName();

    /**
     * Target version code for the spage package. checkUpdate sets it from the app entry, and a
     * single-app server check overwrites it with the reply's versionCode tag before checkUpdate
     * reads it. Being static, it keeps its value between calls.
     */
    private static Long mandatoryVersionCode = 0L;

    /**
     * checkUpdate stores the ordinal of this enum through setAppUpdateRaw, so reordering the
     * constants changes what stored values mean. checkUpdate never produces AUTO.
     */
    public enum UpdateType {
        NONE,
        NORMAL,
        CRITICAL,
        AUTO
    }

    public enum UpdateAppType {
        BIXBY,
        RUBIN,
        ALL
    }

    /**
     * Returned by checkUpdate: parallel arrays of packages and target version codes, plus the
     * final update type.
     */
    public static class UpdateCheckResult {
        ArrayList<String> packageNames;
        long[] versionCodes;
        UpdateType updateType;

        /**
         * The map holds each target minus one, so adding 1 restores the target: a stored 119
         * becomes 120. A null or empty package list leaves both arrays null rather than empty.
         */
        UpdateCheckResult(ArrayList<String> packageNames, HashMap<String, Long> versionCodes, UpdateType updateType) {
            if (packageNames != null && packageNames.size() > 0) {
                this.packageNames = packageNames;
                this.versionCodes = new long[this.packageNames.size()];
                for(int i = 0; i < this.packageNames.size(); i++) {
                    this.versionCodes[i] = versionCodes.get(this.packageNames.get(i)) + 1;
                }
            } else {
                this.packageNames = null;
                this.versionCodes = null;
            }

            this.updateType = updateType;
        }

        public ArrayList<String> getPackageNames() {
            return this.packageNames;
        }

        public long[] getVersionCodes() {
            return this.versionCodes;
        }

        public UpdateType getUpdateType() {
            return this.updateType;
        }
    }

    /**
     * Runs without the forced server check and without the stub-only or home handling.
     */
    public static UpdateCheckResult checkUpdate(final Context context, String JSONText) {
        return checkUpdate(context, JSONText, false, false, false);
    }

    /**
     * Walks the parsed app list, picks a target for each updatable app, and optionally confirms
     * with the server. It then notifies the user when the app list changed, writes the outcome to
     * preferences and returns the result. It returns null when the text is null or does not parse;
     * in that case no preference is touched.
     */
    public static UpdateCheckResult checkUpdate(final Context context, String JSONText, Boolean forceUpdateMsg, Boolean onlyStubUpdateCheck, boolean isUpdateEventFromHome) {
        UpdateType updateType = UpdateType.NONE;
        UpdateResultData data = null;

        if (JSONText == null) {
            return null;
        }

        // Any parse exception is swallowed here, so a malformed reply looks the same to callers as
        // a null one.
        try {
            data = ResultParser.parseUpdate(JSONText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null) {
            return null;
        } else {
            ArrayList<App> apps = data.getAppVersions();
            ArrayList<String> packageNames = new ArrayList<String>();
            HashMap<String, Long> appVersions = new HashMap<String, Long>();
            Boolean isSPageUpdate = false;

            // Set once any app's key is missing from the keys saved at the last notification,
            // meaning the server's list changed since then.
            boolean checkNewApp = false;
            if (apps != null) {
                Set<String> latestUpdateAppsInfo = ProvisioningPerferenceManager.getLatestUpdateAppsInfo();
                for (App app : apps) {

                    if (!checkNewApp) {
                        if (!latestUpdateAppsInfo.contains(UpdateManager.buildAppKey(app))) {
                            checkNewApp = true;
                        }
                    }

                    String packageName = app.getPackageName();

                    // This package is always skipped and its update flag cleared, so it never
                    // enters the result list.
                    if ("com.samsung.android.rubin.app".equals(packageName)) {
                        AppLog.d(TAG, "Rubin update was skipped.");
                        ProvisioningPerferenceManager.setRunbinUpdate(false);
                        continue;
                    }

                    // In stub-only mode the spage package is not compared locally. It is checked
                    // against the server instead, and that check leaves the server's versionCode
                    // in mandatoryVersionCode for use after the loop.
                    if ("com.samsung.android.app.spage".equals(packageName) && onlyStubUpdateCheck) {
                        if (checkStubUpdate(context, "com.samsung.android.app.spage")) {
                            isSPageUpdate = true;
                        }
                        continue;
                    }

                    if (!ProvisioningUtils.isNewVersionCodeAvailable(context, packageName, app)) {
                        continue;
                    }

                    // A mandatory update targets the minimum mandatory version and marks the whole
                    // result CRITICAL. Otherwise the latest version is targeted. Once CRITICAL is
                    // set by any app, later apps do not lower it.
                    Long update_version = 0L;
                    if (ProvisioningUtils.isVersionCodeUpdateMandatory(context, packageName, app)) {
                        updateType = UpdateType.CRITICAL;
                        update_version = app.getMinMandatoryVersionCode();
                    } else {
                        update_version = app.getLatestVersionCode();
                    }

                    // The spage package is held back here and appended after the loop, so it
                    // always comes last in the list.
                    if ("com.samsung.android.app.spage".equals(packageName)) {
                        isSPageUpdate = true;
                        mandatoryVersionCode = update_version;
                    } else if ("com.samsung.android.rubin.app".equals(packageName)) {
                        if (RubinDisclaimerManager.getInstance().isMandatoryUpdateRequired(context)) {
                            updateType = UpdateType.CRITICAL;
                        }
                        ProvisioningPerferenceManager.setRunbinUpdate(true);
                    } else {
                        packageNames.add(packageName);
                        // Stored one lower. UpdateCheckResult adds the one back, while
                        // buildAppIdParam sends the lowered value to the server.
                        appVersions.put(packageName, update_version - 1);
                    }
                }
            }

            //add sPage to the updatable applications
            if (isSPageUpdate) {
                // Appended last. Its code comes from mandatoryVersionCode, which the stub check
                // may have replaced with the server's value.
                String packageName = "com.samsung.android.app.spage";
                packageNames.add(packageName);

                appVersions.put(packageName, mandatoryVersionCode - 1);  //versionCode for multiple update check method (include sPage)
            }


            // NORMAL only when something is queued and no app made the result CRITICAL.
            if (updateType == UpdateType.NONE && packageNames.size() > 0) {
                updateType = UpdateType.NORMAL;
            }

            //check availability of all updatable applications on the stub server
            if (forceUpdateMsg && packageNames.size() > 0) {
                // The server must confirm every queued app. A failure, including having no
                // network, downgrades the type to NONE, but the package list still goes into the
                // result.
                if (!checkMultipleUpdates(context, packageNames, appVersions)) {
                    updateType = UpdateType.NONE;
                    AppLog.d(TAG, "Not Existed APKs in Galaxy Apps, change update popup status as false");
                }
            }

            // Saves keys for every app in the reply, skipped ones included, so the same list does
            // not trigger a second notification.
            if (checkNewApp && updateType != UpdateType.NONE) {
                Set<String> newAppsInfo = new HashSet<>();
                for (App app : apps) {
                    newAppsInfo.add(UpdateManager.buildAppKey(app));
                }
                ProvisioningPerferenceManager.setLatestUpdateAppsInfo(newAppsInfo);

                if (ProvisioningUtils.isCurrentUser()) {
                    // Posted to the main looper so the notifier is created on the main thread
                    // whatever thread checkUpdate runs on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            new UpdateNotifier(context).show();
                        }
                    });
                }
            }

            // Stored before the home-request downgrade below, so this raw value can read NORMAL
            // while the returned type is NONE.
            ProvisioningPerferenceManager.setAppUpdateRaw(updateType.ordinal());

            //notify Bixby Home once about a normal update requested from home
            if (updateType == UpdateType.NORMAL && isUpdateEventFromHome && ProvisioningUtils.isCurrentUser()) {
                // A timestamp of -1 means the broadcast has not been sent yet. Writing the current
                // time afterwards limits it to one send. The type becomes NONE either way.
                if (ProvisioningPerferenceManager.getNormalUpdateCheckTimeStamp() == -1) {
                    AppLog.d(TAG, "Send intent to notify Normal Update Existance to Bixby Home");
                    Intent intent = new Intent("com.samsung.android.app.spage.intent.action.REQ_SILENT_UPDATE");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    ProvisioningPerferenceManager.setNormalUpdateCheckTimeStamp(System.currentTimeMillis());
                }
                updateType = UpdateType.NONE;
            }

            AppLog.d(TAG, "[Provisioning] update result : " + updateType);

            // In stub-only mode a found update is not recorded and the JSON is not saved, but a
            // NONE result still clears both flags.
            if (updateType == UpdateType.NONE) {
                ProvisioningPerferenceManager.setAppUpdate(false);
                ProvisioningPerferenceManager.setIsDoingAutoUpdating(false);
            } else {
                if (!onlyStubUpdateCheck) {
                    ProvisioningPerferenceManager.setAppUpdate(true);
                    ProvisioningPerferenceManager.setBixbyUpdateInformation(JSONText);
                }
            }

            // Cleared whenever the final type is not CRITICAL, including after the home downgrade.
            ProvisioningPerferenceManager.setCritialUpdate(updateType == UpdateType.CRITICAL);

            //reset the bixby mandatory versionCode
            ProvisioningPerferenceManager.setBixbyHomeMandatoryVersionCode(Long.MAX_VALUE);
            AppLog.d(TAG, "bixby mandatory versionCode initialize : " + ProvisioningPerferenceManager.getBixbyHomeMandatoryVersionCode());

            // For a target of 120, appVersions holds 119 and the result reports 120.
            return new UpdateCheckResult(packageNames, appVersions, updateType);
        }
    }

    /**
     * Asks the server about one app and its installed version code. Only mobile, Wi-Fi and
     * Ethernet connections proceed; no network or any other type returns false. Uses single-app
     * mode, so the reply's versionCode replaces mandatoryVersionCode.
     */
    private static boolean checkStubUpdate(Context context, String appId) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            AppLog.e(TAG, "Connection failed");
            return false;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                String mcc = DeviceInfo.getMcc(context);
                String mnc = DeviceInfo.getMnc(context);

                String urlAddress = DeviceInfo.getServerUrl(mcc);
                urlAddress += "?appId=" + appId;
                urlAddress += "&callerId=" + "com.samsung.android.app.spage";
                urlAddress += "&versionCode=" + ProvisioningUtils.versionCode(context, appId);
                urlAddress += "&deviceId=" + DeviceInfo.getDeviceId();

                urlAddress += "&mcc=" + mcc;
                urlAddress += "&mnc=" + mnc;
                urlAddress += "&csc=" + DeviceInfo.getCsc();

                urlAddress += "&sdkVer=" + String.valueOf(Build.VERSION.SDK_INT);
                urlAddress += "&pd=" + DeviceInfo.getPdValue();

                boolean stubUpdateResult;

                AppLog.d(TAG, "Start StubUpdateCheck : " + urlAddress);
                stubUpdateResult = requestStubUpdate(urlAddress, false);
                AppLog.d(TAG, "End StubUpdateCheck");

                return stubUpdateResult;
            default:
                AppLog.e(TAG, "Connection failed");
                break;
        }

        return false;
    }

    /**
     * Same connection rules as checkStubUpdate, but sends every queued package with its lowered
     * version code in one appId parameter and reads the reply in multiple mode.
     */
    private static boolean checkMultipleUpdates(Context context, ArrayList<String> packageNames, HashMap<String, Long> versionCodes) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            AppLog.e(TAG, "Connection failed");
            return false;
        }

        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                String mcc = DeviceInfo.getMcc(context);
                String mnc = DeviceInfo.getMnc(context);

                String urlAddress = DeviceInfo.getServerUrl(mcc);
                urlAddress += "?callerId=" + "com.samsung.android.app.spage";
                urlAddress += "&mcc=" + mcc;
                urlAddress += "&mnc=" + mnc;
                urlAddress += "&csc=" + DeviceInfo.getCsc();
                urlAddress += "&deviceId=" + DeviceInfo.getDeviceId();
                urlAddress += "&sdkVer=" + String.valueOf(Build.VERSION.SDK_INT);
                urlAddress += "&appId=" + buildAppIdParam(packageNames, versionCodes);
                String pd = DeviceInfo.getPdValue();
                urlAddress += "&pd=" + pd;

                boolean multipleUpdateResult;

                AppLog.d(TAG, "Start stub multipleUpdateCheck : " + urlAddress);
                multipleUpdateResult = requestStubUpdate(urlAddress, true);
                AppLog.d(TAG, "End stub multipleUpdateCheck");

                return multipleUpdateResult;
            default:
                AppLog.e(TAG, "Connection failed");
                break;
        }

        return false;
    }

    /**
     * Joins entries as package@code separated by colons: ["a","b"] with {a:119, b:7} gives
     * "a@119:b@7". An empty list gives an empty string.
     */
    private static String buildAppIdParam(ArrayList<String> packageNames, HashMap<String, Long> mandatoryVersionCodes) {
        String applist = "";

        for (int i = 0; i < packageNames.size(); i++) {
            String packageName = packageNames.get(i);
            applist += packageName + "@" + mandatoryVersionCodes.get(packageName).toString();
            if (i < packageNames.size() - 1) {
                applist += ":";
            }
        }

        return applist;
    }

    /**
     * The result starts true once the parser exists, so a reply with no resultCode tag counts as
     * an update. Any XML or I/O exception returns false. In single mode, a root resultCode other
     * than 2 clears the result and a versionCode tag overwrites mandatoryVersionCode. In multiple
     * mode the root resultCode is ignored, and every resultCode after the appInfo tag must be 2.
     */
    private static boolean requestStubUpdate(String urlAddress, Boolean isMultipleUpate) {
        boolean isUpdate = false;

        int result;
        String element = "";
        URL url = null;
        HttpURLConnection conn = null;
        InputStream in = null;

        try {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            isUpdate = true;

            url = new URL(urlAddress);
            conn = (HttpURLConnection) url.openConnection();
            // Allows 10 seconds to connect and 30 seconds for each read before an IOException ends
            // the check as false.
            conn.setConnectTimeout(10000/* milliseconds */);
            conn.setReadTimeout(30000/* milliseconds */);
            conn.setRequestMethod("GET");
            in = conn.getInputStream();
            parser.setInput(in, null);

            int parserEvent = parser.getEventType();

            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                    case XmlPullParser.START_TAG:
                        element = parser.getName();
                        // Only resultCode tags that come before appInfo are handled here; later
                        // ones are read by the inner loop.
                        if (element.equals("resultCode")) {
                            parserEvent = parser.next();
                            if (parserEvent == XmlPullParser.TEXT) {
                                result = Integer.valueOf(parser.getText());
                                AppLog.i(TAG, "StubUpdateCheck root result : " + result);
                                if (isMultipleUpate == false && result != 2)
                                    isUpdate = false;
                            }
                        } else if (element.equals("versionCode")) {
                            parserEvent = parser.next();
                            if (parserEvent == XmlPullParser.TEXT) {
                                Long versionCode = Long.parseLong(parser.getText());
                                AppLog.i(TAG, "StubUpdateCheck versionCode : " + versionCode);
                                if (isMultipleUpate == false)
                                    mandatoryVersionCode = versionCode;
                            }
                        }
                        // The inner loop consumes the rest of the document, so nothing after
                        // appInfo reaches the outer switch. versionCode tags found there are only
                        // logged and never change mandatoryVersionCode.
                        if (element.equals("appInfo")) {
                            //read the remaining tags as app entries up to the end of the document
                            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                                switch (parserEvent) {
                                    case XmlPullParser.START_TAG:
                                        element = parser.getName();

                                        if (element.equals("appId")) {
                                            parserEvent = parser.next();
                                            if (parserEvent == XmlPullParser.TEXT) {
                                                AppLog.i(TAG, "appId : " + parser.getText());
                                            }
                                        } else if (element.equals("resultCode")) {
                                            parserEvent = parser.next();
                                            if (parserEvent == XmlPullParser.TEXT) {
                                                result = Integer.parseInt(parser.getText());
                                                AppLog.i(TAG, "StubUpdateCheck result : " + result);
                                                // A single app with a code other than 2 makes the
                                                // whole multiple check false.
                                                if (result != 2)
                                                    isUpdate = false;
                                            }
                                        } else if (element.equals("versionCode")) {
                                            parserEvent = parser.next();
                                            if (parserEvent == XmlPullParser.TEXT) {
                                                Long versionCode = Long.parseLong(parser.getText());
                                                AppLog.i(TAG, "StubUpdateCheck versionCode : " + versionCode);
                                            }
                                        }
                                        break;
                                }
                                parserEvent = parser.next();
                            }
                        }
                        break;
                }

                parserEvent = parser.next();
            }
        } catch (XmlPullParserException e) {
            AppLog.e(TAG, "xml parsing error " + e.getMessage());
            isUpdate = false;
        } catch (SocketException e) {
            AppLog.e(TAG, "network is unavailable " + e.getMessage());
            isUpdate = false;
        } catch (UnknownHostException e) {
            AppLog.e(TAG, "server is not response " + e.getMessage());
            isUpdate = false;
        } catch (IOException e) {
            AppLog.e(TAG, "network error " + e.getMessage());
            isUpdate = false;
        } finally {
            // The connection is released and the stream closed even when parsing failed. A close
            // error is only logged.
            if (conn != null) {
                conn.disconnect();
            }
            if (url != null && in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    AppLog.d(TAG, "IOException " + ex.toString());
                }
            }
        }

        return isUpdate;
    }

    /**
     * Concatenates the package name and both version codes with no separator: "pkg", 120 and 100
     * give "pkg120100". A change to either code yields a new key, which marks the app list as new.
     */
    private static String buildAppKey(App app) {
        return app.getPackageName() + app.getLatestVersionCode() + app.getMinMandatoryVersionCode();
    }
}

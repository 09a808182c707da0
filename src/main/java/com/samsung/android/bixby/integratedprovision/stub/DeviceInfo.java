package com.samsung.android.bixby.integratedprovision.stub;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SemSystemProperties;

import com.samsung.android.bixby.integratedprovision.manager.CarrierInfo;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.io.File;

/** The device values that the app store's update check and download ask for. */
public class DeviceInfo {
    /** The store's host for devices on a Chinese network. */
    private static final String CN_VAS_HOST = "cn-vas.appstore.example";

    public static String getMcc(Context context) {
        return new CarrierInfo(context).getMcc();
    }

    public static String getMnc(Context context) {
        return new CarrierInfo(context).getMnc();
    }

    /** The store's host in China; refreshed, it is kept with the time for a day. */
    public static String getCnVasHost(boolean refresh) {
        if (refresh) {
            ProvisioningPerferenceManager.setCNVasUrl(CN_VAS_HOST);
            ProvisioningPerferenceManager.setCNVasTime(System.currentTimeMillis());
        }
        return CN_VAS_HOST;
    }

    /** The store's update-check address: its host in China for a Chinese network (mcc 460). */
    public static String getServerUrl(String mcc) {
        String host = "460".equals(mcc) ? getCnVasHost(false) : "vas.appstore.example";
        return "https://" + host + "/stub/stubUpdateCheck.as";
    }

    /** The store's download-address request, on the same host as its update check. */
    public static String getDownloadServerUrl(String mcc) {
        String host = "460".equals(mcc) ? getCnVasHost(false) : "vas.appstore.example";
        return "https://" + host + "/stub/stubDownload.as";
    }

    public static Long getVersionCode(Context context, String packageName) {
        return ProvisioningUtils.versionCode(context, packageName);
    }

    /** The model name without its "SAMSUNG-" prefix. */
    public static String getDeviceId() {
        return Build.MODEL.replace("SAMSUNG-", "");
    }

    public static String getCsc() {
        return SemSystemProperties.getSalesCode();
    }

    /** "1" on a QA device (its test folder on external storage), else "0". */
    public static String getPdValue() {
        return new File(Environment.getExternalStorageDirectory(), "go_to_andromeda.test").isDirectory() ? "1" : "0";
    }

    public static String getEncImei(Context context) {
        return ProvisioningUtils.getFixedDeviceIdSHA256IMEI(context);
    }
}

/*
 * Builds the query URI for an app-store update check and defines the type that the check's
 * response is read into. buildUpdateCheckUri gathers these values into query parameters: the app
 * version, the trimmed model name, the SIM codes, the sales code, the SDK level, a boot-time
 * estimate, a QA-folder flag, the Android ID and the ABI class. Each value is read afresh on every
 * call. The logger comes lazily from the update package's LoggerInitializer and is used only when
 * the QA folder is found.
 */
package com.samsung.android.app.spage.update;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.log.AppLogger;
import com.samsung.android.app.spage.log.LogConfig;
import com.samsung.android.app.spage.log.LogFormatter;
import com.samsung.android.app.spage.util.AgeRatingResources;
import com.samsung.android.app.spage.util.AppContext;
import com.samsung.android.app.spage.util.SimInfo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.text.Regex;

import java.io.File;

public final class GalaxyAppsVersionCheckApiSpec {
    public static final GalaxyAppsVersionCheckApiSpec INSTANCE = new GalaxyAppsVersionCheckApiSpec();
    /**
     * NONE mode takes no lock, so the first getLogger call builds the logger and concurrent first
     * calls could each run the initializer.
     */
    private static final Lazy loggerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, LoggerInitializer.INSTANCE);

    private GalaxyAppsVersionCheckApiSpec() {
    }

    @Keep
    public static final class GalaxyAppsUpdateData {
        private int resultCode;
        private int versionCode;

        public GalaxyAppsUpdateData() {
            // Starts at result code 4, which isError treats as an error, so an object never given
            // a code reads as failed while versionCode stays 0.
            this(4);
        }

        // Any code other than 0 (no matching app), 1 (up to date) and 2 (update available) is an error.
        public final boolean isError() {
            int resultCode = this.resultCode;
            if (resultCode == 0 || 1 == resultCode || 2 == resultCode) {
                return false;
            }
            return true;
        }

        public final boolean isNoMatchingApplication() {
            return this.resultCode == 0;
        }

        public final boolean isUpdateAvailable() {
            return 2 == this.resultCode;
        }

        public final boolean isUpdateNotNecessary() {
            return 1 == this.resultCode;
        }

        public final void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public final void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public GalaxyAppsUpdateData(int resultCode) {
            this.resultCode = resultCode;
        }

        public final int getResultCode() {
            return this.resultCode;
        }

        public final int getVersionCode() {
            return this.versionCode;
        }
    }

    private final String getAbiType() {
        // Build.SUPPORTED_64_BIT_ABIS and SUPPORTED_32_BIT_ABIS exist only from API 21, so older
        // devices report "no" without touching them.
        if (Build.VERSION.SDK_INT < 21) {
            return "no";
        }
        String[] abis64 = Build.SUPPORTED_64_BIT_ABIS;
        // XOR with true is a plain "not empty" test, so a device that lists any 64-bit ABI reports
        // "64" even if it also lists 32-bit ones; "ex" means both lists are empty.
        if (true ^ (abis64.length == 0)) {
            return "64";
        }
        String[] abis32 = Build.SUPPORTED_32_BIT_ABIS;
        if (true ^ (abis32.length == 0)) {
            return "32";
        }
        return "ex";
    }

    public final String getAndroidId() {
        String string = Settings.Secure.getString(AppContext.holder.getContext().getContentResolver(), "android_id");
        return string;
    }

    private final String getDeviceId() {
        String modelName = AgeRatingResources.appNameHolder.getModelName();
        // Removes every match of the literal pattern, not only a leading one, so the text is
        // dropped wherever it appears in the model name.
        return new Regex("SAMSUNG-").replace(modelName, "");
    }

    private final String getPdFlag() {
        return isQaFolderPresent() ? "1" : "0";
    }

    private final String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    // A directory with this name on external storage marks a QA device.
    private final boolean isQaFolderPresent() {
        // Only a directory counts; a plain file with that name gives false and nothing is logged.
        if (!new File(Environment.getExternalStorageDirectory(), "go_to_andromeda.test").isDirectory()) {
            return false;
        }
        AppLogger logger = getLogger();
        boolean forced = logger.isForced();
        // Logs when debug config is on, the logger level is at most 4 (Log.INFO), or logging is
        // forced.
        if (LogConfig.isDebug() || logger.getLevel() <= 4 || forced) {
            Log.i(logger.getTag(), logger.getPrefix() + LogFormatter.format("QA folder is " + true, 0));
        }
        return true;
    }

    public final Uri.Builder buildUpdateCheckUri() {
        Uri.Builder builder = Uri.parse("https://appstore.example/stub/stubUpdateCheck.as").buildUpon();
        // systemId is wall-clock time minus time since boot, an estimate of boot time in epoch ms:
        // at 1,700,000 ms with 200,000 ms uptime it sends 1,500,000. The builder is returned
        // unbuilt so callers can add parameters before calling build().
        builder.appendQueryParameter("appId", "com.samsung.android.app.spage").appendQueryParameter("callerId", "com.samsung.android.app.spage").appendQueryParameter("versionCode", String.valueOf(AgeRatingResources.appNameHolder.getVersionCode())).appendQueryParameter("deviceId", getDeviceId()).appendQueryParameter("mcc", SimInfo.INSTANCE.getMcc()).appendQueryParameter("mnc", SimInfo.INSTANCE.getMnc()).appendQueryParameter("csc", AgeRatingResources.appNameHolder.getSalesCode()).appendQueryParameter("sdkVer", getSdkVersion()).appendQueryParameter("systemId", String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime())).appendQueryParameter("pd", getPdFlag()).appendQueryParameter("extuk", getAndroidId()).appendQueryParameter("abiType", getAbiType());
        return builder;
    }

    public final AppLogger getLogger() {
        return (AppLogger) loggerLazy.getValue();
    }
}

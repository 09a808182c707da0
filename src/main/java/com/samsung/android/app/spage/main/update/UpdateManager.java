package com.samsung.android.app.spage.main.update;

import android.content.Context;
import android.os.Build;

import com.samsung.android.app.spage.common.util.executor.BackgroundExecutor;
import com.samsung.android.app.spage.util.AppContext;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.bixby.integratedprovision.stub.DeviceInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's self update through the app store's stub API, the one the voice assistant's provisioning
 * asks for its own apps (integratedprovision/stub): the update check (stubUpdateCheck.as) tells
 * whether the store has a newer version of the app, the download request (stubDownload.as) gives
 * that version's address, and the package is downloaded into the app's cache. Each step runs on a
 * worker thread and tells its listener how it went.
 */
public final class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static final String DOWNLOAD_FOLDER = "self_update";

    /** The last check's answer, whose download address downloadApk uses. */
    private static UpdateInfo lastInfo;

    private UpdateManager() {
    }

    /** Starts afresh: forgets the last answer and deletes packages left from earlier downloads. */
    public static synchronized void prepare() {
        lastInfo = null;
        File folder = new File(AppContext.getContext().getCacheDir(), DOWNLOAD_FOLDER);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    AppLog.w(TAG, "prepare: could not delete", file);
                }
            }
        }
    }

    /**
     * Asks the store whether it has a newer version of this app and, where it has, for that
     * version's download address.
     */
    public static void checkForUpdate(UpdateListener listener) {
        final Context context = AppContext.getContext();
        BackgroundExecutor.execute(() -> check(context, listener));
    }

    private static void check(Context context, UpdateListener listener) {
        String appId = context.getPackageName();
        UpdateInfo info = new UpdateInfo(appId);
        String mcc = DeviceInfo.getMcc(context);
        String url = DeviceInfo.getServerUrl(mcc)
                + "?appId=" + encode(appId)
                + "&callerId=" + encode(appId)
                + "&versionCode=" + DeviceInfo.getVersionCode(context, appId)
                + commonParams(context, mcc);
        try {
            readAnswer(url, info);
        } catch (IOException | XmlPullParserException e) {
            AppLog.e(TAG, e, "update check failed");
            listener.onUpdateCheckFailed2(info);
            return;
        }
        switch (info.getResultCode()) {
            case UpdateInfo.RESULT_NO_MATCHING_APPLICATION:
                listener.onNoMatchingApplication2(info);
                return;
            case UpdateInfo.RESULT_UPDATE_NOT_NECESSARY:
                listener.onUpdateNotNecessary2(info);
                return;
            case UpdateInfo.RESULT_UPDATE_AVAILABLE:
                listener.onUpdateAvailable2(info);
                break;
            default:
                listener.onUpdateCheckFailed2(info);
                return;
        }
        if (requestDownloadUrl(context, info)) {
            synchronized (UpdateManager.class) {
                lastInfo = info;
            }
            listener.onGetDownloadUrlSucceeded2(info);
        } else {
            listener.onGetDownloadUrlFailed2(info);
        }
    }

    /** Asks the store for the download address; true where it gave one (its result code 1). */
    private static boolean requestDownloadUrl(Context context, UpdateInfo info) {
        String mcc = DeviceInfo.getMcc(context);
        String url = DeviceInfo.getDownloadServerUrl(mcc)
                + "?appId=" + encode(info.getAppId())
                + "&callerId=" + encode(context.getPackageName())
                + "&encImei=" + encode(DeviceInfo.getEncImei(context))
                + commonParams(context, mcc);
        UpdateInfo answer = new UpdateInfo(info.getAppId());
        try {
            readAnswer(url, answer);
        } catch (IOException | XmlPullParserException e) {
            AppLog.e(TAG, e, "download address request failed");
            return false;
        }
        if (answer.getResultCode() != 1 || answer.getDownloadUrl() == null) {
            AppLog.w(TAG, "no download address", answer);
            return false;
        }
        info.setDownloadUrl(answer.getDownloadUrl());
        if (answer.getVersion() != null) {
            info.setVersion(answer.getVersion());
        }
        return true;
    }

    /**
     * Downloads the given version of the app into the app's cache, asking the store for its address
     * where the last check didn't give it.
     */
    public static void downloadApk(Context context, String appId, String version, UpdateListener listener) {
        BackgroundExecutor.execute(() -> {
            UpdateInfo info;
            synchronized (UpdateManager.class) {
                info = lastInfo;
            }
            if (info == null || !appId.equals(info.getAppId()) || version == null || !version.equals(info.getVersion())) {
                info = new UpdateInfo(appId);
                info.setVersion(version);
                if (!requestDownloadUrl(context, info)) {
                    listener.onDownloadApkFailed();
                    return;
                }
            }
            File folder = new File(context.getCacheDir(), DOWNLOAD_FOLDER);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                AppLog.e(TAG, "cannot make", folder);
                listener.onDownloadApkFailed();
                return;
            }
            File apk = new File(folder, appId + "-" + info.getVersion() + ".apk");
            try {
                download(info.getDownloadUrl(), apk);
            } catch (IOException e) {
                AppLog.e(TAG, e, "download failed");
                if (apk.exists() && !apk.delete()) {
                    AppLog.w(TAG, "could not delete", apk);
                }
                listener.onDownloadApkFailed();
                return;
            }
            listener.onDownloadApkSucceeded(apk.getAbsolutePath());
        });
    }

    private static String commonParams(Context context, String mcc) {
        return "&deviceId=" + encode(DeviceInfo.getDeviceId())
                + "&mcc=" + encode(mcc)
                + "&mnc=" + encode(DeviceInfo.getMnc(context))
                + "&csc=" + encode(DeviceInfo.getCsc())
                + "&sdkVer=" + Build.VERSION.SDK_INT
                + "&pd=" + DeviceInfo.getPdValue();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the store's XML answer: resultCode, versionCode and downloadURI. */
    private static void readAnswer(String address, UpdateInfo info) throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("GET");
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("resultCode".equals(tag)) {
                    info.setResultCode(Integer.parseInt(parser.nextText().trim()));
                } else if ("versionCode".equals(tag)) {
                    info.setVersion(parser.nextText().trim());
                } else if ("downloadURI".equals(tag)) {
                    info.setDownloadUrl(parser.nextText().trim());
                }
            }
        } catch (NumberFormatException e) {
            throw new XmlPullParserException("resultCode: " + e.getMessage());
        } finally {
            connection.disconnect();
        }
    }

    private static void download(String address, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
    }
}

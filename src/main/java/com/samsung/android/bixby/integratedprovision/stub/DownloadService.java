/*
 * Runs as a foreground service that takes a list of package names from its start intent and
 * handles one package at a time: it asks a server whether an update exists, fetches the download
 * details, downloads the APK into a resumable temp file, checks its signing certificate and hands
 * it to an installer. A queue of pending package names, the current package and the parsed
 * response values are shared by the service and its inner AsyncTask. The task's background step
 * does the network work, and its post step installs the file or moves on. Each outcome goes
 * through updateStatusAndProgress, which, depending on the status code, starts the next package or
 * puts the current one back in the queue and ends the run.
 */
package com.samsung.android.bixby.integratedprovision.stub;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.bixby.integratedprovision.ProvisionApp;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.manager.AppVersionInfoManager;
import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Task for the package being processed; onDestroy cancels it.
     */
    private DownloadTask downloadTask;
    private Context context = null;
    /**
     * Last event returned by parser.next() after a START_TAG; both XML readers of the inner task
     * write it.
     */
    private int nextEventType;
    /**
     * Comma-joined names of packages that passed the signature check in this run, built in
     * updateStatusAndProgress case 3; recreated on every onStartCommand.
     */
    StringBuilder statusBuilder;
    /**
     * Partial wake lock taken for each package in silent mode and released by finishTask; null
     * when not held.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Values parsed by fetchDownloadInfo on the worker thread and read later by downloadApk and
     * validateAndInstall; they are fields so they survive the hand-off to the post-execute
     * install.
     */
    private String downloadUri = "";
    private String contentSize = "";
    private String signature;
    private String currentPackage;
    private String appId = "";
    private String versionCode = null;

    /**
     * Server result code from the download-info response; downloadApk transfers only when it is 1.
     * It starts at -1, so nothing is downloaded before a response sets it.
     */
    private int resultCode = -1;

    /**
     * FIFO queue of package names still to process. The head is polled for each download, and
     * failure statuses push the current package back to the front.
     */
    private LinkedList<String> pendingPackages;

    /**
     * Notification helper created on each start command; its notification backs startForeground.
     */
    private PackageUpdateStub progressNotifier;
    /**
     * Last percentage sent to the notification, so each 10 percent step is sent only once.
     */
    private int lastReportedProgress;
    private int downloadProgress;
    /**
     * Reset to 0 for each package and read only by onCancelled.
     */
    private int retryCount = 0;

    /**
     * Taken from the start intent. It decides whether startNextDownload takes a wake lock and
     * whether finishUpdate reports through preferences or through a local broadcast.
     */
    private boolean isSilentUpdate;

    /**
     * Resumable download target for the current package, named after the package plus a fixed
     * suffix; replaced for each package.
     */
    private TempDownloadFile tempFile;

    /**
     * Process-wide flag that is true while the queue still has work. finishUpdate clears it, and
     * finishTask reads it so that no second failure is reported after the run has already ended.
     */
    public static boolean isRunningUpdate = false;
    private ArrayList<String> updateAppList;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can only start this service, not bind to it.
        return null;
    }

    /**
     * Logs and returns the shared static flag, so other components can query it without a service
     * instance.
     */
    public static boolean isRunningUpdate() {
        AppLog.d(TAG, "isRunningUpdate = " + isRunningUpdate);
        return isRunningUpdate;
    }

    public static void setRunningUpdate(boolean isRunningUpdate) {
        DownloadService.isRunningUpdate = isRunningUpdate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.d(TAG, "DownloadService - onCreate");
        // The application context is kept because the inner task, the notifier and the broadcasts
        // use it after onStartCommand returns.
        context = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.d(TAG, "DownloadService - onDestroy");

        // Cancelling interrupts the background step if it is still running; the foreground
        // notification is removed only when a task was started.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            stopForeground(true);
        }

        // Cleared on every destroy so a later run does not see an auto update still marked as in
        // progress.
        ProvisioningPerferenceManager.setIsDoingAutoUpdating(false);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppLog.d(TAG, "DownloadService - onTaskRemoved");

        // Removes the progress notification and leaves the foreground state before the process is
        // ended below.
        if (progressNotifier != null) {
            progressNotifier.cancelNotification();
            stopForeground(true);
        }

        ProvisioningPerferenceManager.setIsDoingAutoUpdating(false);
        stopSelf();
        // Killing the own process also ends any download or install thread still running, which
        // stopSelf alone would leave alive.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.d(TAG, "DownloadService - onStartCommand");
        statusBuilder = new StringBuilder();
        // Expects an intent carrying the package list extra; each entry is queued in list order.
        updateAppList = intent.getStringArrayListExtra("update_app_list");
        isSilentUpdate = intent.getBooleanExtra("boolean_issilent_update_download", false);

        pendingPackages = new LinkedList<>();
        if (updateAppList.size() > 0) {
            for (String packageNameString : updateAppList) {
                pendingPackages.offer(packageNameString);
            }
        }
        // The notifier receives the total package count up front, for progress across packages.
        progressNotifier = new PackageUpdateStub(context, updateAppList.size(), isSilentUpdate);

        // Starts the first package before going foreground. With an empty list this already ends
        // the run with success and status 16, and startForeground below still runs.
        startNextDownload(true);

        startForeground(1, progressNotifier.getNotification());
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start intent arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * Takes the next package from the queue and launches a new DownloadTask for it, or ends the
     * run with success when the queue is empty. It is called first from onStartCommand, then after
     * a successful install (callback code 1) or an up-to-date result (status 5); bFirst is only
     * logged.
     */
    private void startNextDownload(boolean bFirst) {

        AppLog.d(TAG, "DownloadService - startNextDownload - startNextDownload first : " + bFirst);
        if(pendingPackages.size() > 0) {
            setRunningUpdate(true);
            // In silent mode a partial wake lock keeps the CPU running while the screen is off;
            // the 300000 ms timeout (five minutes) bounds it if finishTask never releases it.
            if (isSilentUpdate) {
                AppLog.d(TAG, "start updateDownlaodInstallLock, updateDownloadInstallLock acquired");

                PowerManager powerManager = null;
                powerManager = (PowerManager) ProvisionApp.getInstance().getAppContext().
                        getSystemService(Context.POWER_SERVICE);

                wakeLock = powerManager.newWakeLock
                        (PowerManager.PARTIAL_WAKE_LOCK, "SilentUpdateWakeLock");
                wakeLock.acquire(300000);
            }
            // poll removes the head; the queue was checked as non-empty just above.
            currentPackage = pendingPackages.poll();
            // The temp file is prepared before the task starts, so downloadApk can resume from any
            // bytes left by an earlier attempt for the same package.
            tempFile = new TempDownloadFile(context, currentPackage + ".trancsli");
            tempFile.prepare();
            if(currentPackage != null) {
                retryCount = 0;
                // Progress -1 means no percentage yet for the new package.
                progressNotifier.updateNotification(0, currentPackage, -1);
                AppLog.d(TAG, "DownloadService - startNextDownload - startNextDownload before execute");
                downloadTask = new DownloadTask();
                // An empty String array is passed because the task builds its URLs from fields,
                // not from parameters.
                downloadTask.execute(new String[0]);
            }
        } else {
            // An empty queue means every package is done, so the run ends with success before
            // status 16 is shown.
            finishUpdate(true);
            updateStatusAndProgress(16, true);
        }
    }

    /**
     * Central handler for status codes reported by the task, the installer callback and the URL
     * builders. It runs on whichever thread calls it: the task's worker thread, an install thread
     * or the main thread. It first acts on the code: failure codes end the run, 5 moves on, and 3
     * records the installed app name. Then, if asked, it pushes the code to the notification.
     */
    private void updateStatusAndProgress(final int status, boolean updateNotification) {
        AppLog.d(TAG, "updateStatusAndProgress : mIsCancelling - " + status + " updateNotification : " + updateNotification);
        switch (status) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
                // The failed package goes back to the queue head, so the failed list in
                // sendDownloadCompleteBroadcast holds it and every untried package. Example: with
                // queue [B, C] and A failing, the failed list is [A, B, C].
                pendingPackages.addFirst(currentPackage);
                if (progressNotifier != null) {
                    stopForeground(true);
                }
                finishUpdate(false);
                break;
            // Status 5 moves to the next package without an install, which finishTask uses for an
            // up-to-date result.
            case 5:
                startNextDownload(false);
                break;
            case 3:
                // Example: installing A and then B appends the name of A plus a comma, then the
                // name of B, and the joined string is stored once the queue is empty.
                statusBuilder.append(ProvisioningUtils.getAppNameFromPackageName(context, currentPackage));
                if(pendingPackages.size() > 0) {
                    statusBuilder.append(",");
                } else {
                    // Silent runs store the fixed app name string resource rather than the joined
                    // list.
                    if (isSilentUpdate) {
                        ProvisioningPerferenceManager
                                .setInstalledApkInfo(getResources().getString(AppResources.StringResources.bixby_name));
                    } else {
                        ProvisioningPerferenceManager
                                .setInstalledApkInfo(statusBuilder.toString());
                    }
                }
                break;
            default:
                break;
        }

        if (updateNotification) {
            switch (status) {
                // Only status 15 carries the current download percentage; every other code sends
                // -1.
                case 15:
                    progressNotifier.updateNotification(15, currentPackage, downloadProgress);
                    break;
                default:
                    progressNotifier.updateNotification(status, currentPackage, -1);
                    break;
            }
        }
    }

    /**
     * Ends the run. It clears the running flag, reports the result through preferences for silent
     * runs or a local broadcast otherwise, sends a completion broadcast through ProvisioningUtils,
     * and stops the service. A success also starts the installed-app info service.
     */
    private void finishUpdate(boolean isSuccess) {
        setRunningUpdate(false);
        if (isSilentUpdate) {
            ProvisioningPerferenceManager.setIsDoingAutoUpdating(false);
            ProvisioningPerferenceManager.setAppUpdate(false);
        } else {
            sendDownloadCompleteBroadcast(isSuccess);
        }
        // This broadcast is sent for both silent and non-silent runs.
        ProvisioningUtils.sendBRToUpdateCompleteToBixbyHome(context, isSuccess);

        if (isSuccess) {
            AppVersionInfoManager.startInstalledAppInfoService(context);
        }

        // stopSelf leads to onDestroy, which cancels downloadTask and leaves the foreground state.
        stopSelf();
    }

    /**
     * Sends the completion result to receivers in this process only. On failure it also lists
     * every package still queued, which after a failure status includes the current one.
     */
    private void sendDownloadCompleteBroadcast(boolean isSuccess) {
        Intent intent = new Intent("com.samsung.android.integratedprovision.action_download_complete");
        intent.putExtra("boolean_issuccess_download_complete", isSuccess);

        if (!isSuccess) {
            ArrayList<String> failedDownlodPakcageList = new ArrayList<>();

            if (pendingPackages != null && pendingPackages.size() > 0) {
                for (String pakcageNameString : pendingPackages) {
                    failedDownlodPakcageList.add(pakcageNameString);
                }
            }

            intent.putStringArrayListExtra("arraylist_failed_downlod_package",
                    failedDownlodPakcageList);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Raw AsyncTask. doInBackground runs the update check, the download-info fetch and the
     * download on a worker thread. onPostExecute, on the main thread, then installs the file or
     * moves on. The two flags carry the outcome across that hand-off.
     */
    private class DownloadTask extends AsyncTask {
        private boolean downloadCompleted = false;
        private boolean alreadyUpToDate = false;

        @Override
        protected Long doInBackground(Object[] objects) {

            // The String array given to execute arrives as the objects array, so the cast holds;
            // the return value is always null.
            checkUpdateAndDownload((String[])objects);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            finishTask((Long) result);
        }

        protected Long checkUpdateAndDownload(String... urls) {
            AppLog.d(TAG, "DownloadService - DownloadTask doInBackground ");

            // Short-circuit order: the download-info request is made only when the update check
            // returned true, and the download only when that request succeeded. downloadApk still
            // checks resultCode and the URI itself.
            if (checkUpdateAvailable() && fetchDownloadInfo()) {
                downloadApk();
            }
            return null;
        }


        //MARK: Async post-execution
        protected void finishTask(Long result) {
            AppLog.d(TAG, "DownloadService - DownloadTask onPostExecute mInfo.getStatus() : ");
            super.onPostExecute(result);
            // Posts the follow-up to a Handler on the calling thread, here the main thread. It
            // installs a completed download, or reports status 12 when there was neither a
            // download nor an up-to-date result and the run is still marked running. If a failure
            // status already ended the run, finishUpdate has cleared the flag and no second report
            // is sent.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (downloadCompleted) {
                        installApk();
                    } else if (!alreadyUpToDate && isRunningUpdate) {
                        // the check or the download failed without reporting it
                        updateStatusAndProgress(12, true);
                    }
                    // The stored download version is cleared after every task; fetchDownloadInfo
                    // compares the server version against it to decide whether the temp file is
                    // stale.
                    ProvisioningPerferenceManager.setDownloadVersion(currentPackage, "");

                    if (wakeLock != null) {
                        // Released only if still held, because the timed acquire may already have
                        // expired.
                        if (wakeLock.isHeld()) {
                            AppLog.d(TAG, "updateDownlaodInstallLock finish , release updateDownlaodInstallLock");
                            wakeLock.release();
                            wakeLock = null;
                        }
                    }

                    // An up-to-date package triggers status 5 without a notification update, which
                    // polls the next package.
                    if (alreadyUpToDate) {
                        updateStatusAndProgress(5, false);
                    }
                }
            });
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if(retryCount >= 3) {
            }
        }

        /**
         * Requests the update-check XML. It returns true when the server reports resultCode 2 or
         * sends no resultCode element. Code 1 sets alreadyUpToDate, code 0 reports status 6 and
         * any other code reports status 14, each returning false. Network and parse errors only
         * log and return false, and finishTask then reports the failure.
         */
        private boolean checkUpdateAvailable() {
            Boolean bRet = true;
            String UPDATE_URL = buildUpdateCheckUrl();
            String line;
            InputStream stream = null;
            int innerEventType = XmlPullParser.START_DOCUMENT;
            URL url = null;
            HttpURLConnection connection = null;

            try {
                // An empty URL means buildUpdateCheckUrl has already reported status 8 for a
                // missing or unsupported network.
                if (TextUtils.isEmpty(UPDATE_URL)) {
                    return false;
                }

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                url = new URL(UPDATE_URL);
                connection = (HttpURLConnection) url.openConnection();

                // Ten seconds to connect, thirty seconds between reads.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("GET");

                stream = connection.getInputStream();

                parser.setInput(stream, null);
                innerEventType = parser.getEventType();
                // This local resultCode defaults to 1 and shadows the field, so this check never
                // changes what downloadApk later tests. A resultCode element with no text
                // therefore counts as up to date.
                int resultCode = 1;

                while (innerEventType != XmlPullParser.END_DOCUMENT) {
                    if (innerEventType == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if (tag.equals("appId")) {
                            nextEventType = parser.next();
                            if (nextEventType == XmlPullParser.TEXT) {
                                line = parser.getText();
                                // appId is only logged in this response.
                                AppLog.i(TAG, "appId : " + line);
                            }
                        }

                        if (tag.equals("resultCode")) {
                            nextEventType = parser.next();
                            if (nextEventType == XmlPullParser.TEXT) {
                                resultCode = Integer.valueOf(parser.getText());
                                AppLog.i(TAG, "StubUpdateCheck result : " + resultCode);
                            }
                        }
                    }

                    // The decision is made on the closing tag, after the text from the start tag
                    // has been read; the value is reset to 1 after each decision.
                    if (innerEventType == XmlPullParser.END_TAG) {
                        String tag = parser.getName();
                        if (tag.equals("resultCode")) {
                            AppLog.d(TAG, "stubUpdateCheck resultCode : " + resultCode);
                            if (resultCode == 2) {
                                bRet = true;
                            } else if (resultCode == 0) {
                                updateStatusAndProgress(6, false);
                                bRet = false;
                            } else if (resultCode == 1) {
                                alreadyUpToDate = true;
                                bRet = false;
                            } else {
                                updateStatusAndProgress(14, true);
                                bRet = false;
                            }

                            resultCode = 1;
                        }
                    }

                    innerEventType = parser.next();
                }

            }
            catch(XmlPullParserException e){
                AppLog.e(TAG, "xml parsing error " + e.getMessage());
                bRet = false;
            }catch(SocketException e){
                AppLog.e(TAG, "network is unavailable " + e.getMessage());
                bRet = false;
            }catch(UnknownHostException e){
                AppLog.e(TAG, "server is not response " + e.getMessage());
                bRet = false;
            }catch(IOException e){
                AppLog.e(TAG, "network error " + e.getMessage());
                bRet = false;
            }finally{

                if(connection != null){
                    connection.disconnect();
                }

                if (url != null && stream != null) {

                    try {
                        stream.close();
                    } catch (IOException e) {
                        AppLog.d(TAG, "IOException " + e.toString());
                    }
                }
            }

            return bRet;
        }

        /**
         * Requests the download-info XML and stores appId, resultCode, the download URI, the
         * signature, the content size and the version code in fields. A resultCode other than 1
         * reports status 12, but the method still returns true, and downloadApk then skips the
         * transfer on its own check. Any exception reports status 12 and returns false, including
         * an empty or non-numeric contentSize at the end.
         */
        private boolean fetchDownloadInfo()
        {
            String CHECK_DOWNLOAD_URL = buildDownloadUrl();

            if(TextUtils.isEmpty(CHECK_DOWNLOAD_URL)){
                return false;
            }

            InputStream stream = null;
            int innerEventType = XmlPullParser.START_DOCUMENT;
            BufferedWriter wr = null;

            try {
                XmlPullParserFactory factory = null;
                factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();

                HttpURLConnection connection= null;
                URL url = null;
                String line;

                url = new URL(CHECK_DOWNLOAD_URL);
                connection = (HttpURLConnection)url.openConnection();

                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("GET");

                stream = connection.getInputStream();


                parser.setInput(stream, null);
                innerEventType = parser.getEventType();

                while(innerEventType!=XmlPullParser.END_DOCUMENT){
                    if(innerEventType==XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if (tag.equals("appId")) {
                            nextEventType = parser.next();
                            if(nextEventType == XmlPullParser.TEXT) {
                                appId = parser.getText();
                                AppLog.i(TAG, "appId : " + appId);
                            }
                        } else if (tag.equals("resultCode")) {
                            nextEventType = parser.next();
                            if(nextEventType == XmlPullParser.TEXT) {
                                resultCode = Integer.parseInt(parser.getText());
                                if (1 != resultCode) {
                                    updateStatusAndProgress(12, true);
                                }
                                AppLog.i(TAG, "StubDownload result : " + resultCode);
                            }
                        } else if (tag.equals("downloadURI")) {
                            nextEventType = parser.next();
                            if(nextEventType == XmlPullParser.TEXT) {
                                // The URI is passed through stripCdata before it is stored.
                                downloadUri = stripCdata(parser.getText());
                                AppLog.i(TAG, "downloadURI : " + ProvisioningUtils.reduceString(downloadUri));
                            }
                        } else if (tag.equals("versionName")) {
                            nextEventType = parser.next();
                            if(nextEventType == XmlPullParser.TEXT) {
                                line = parser.getText();
                            } else {
                                line = null;
                            }
                            AppLog.i(TAG, "version : " + line);
                            // A server version that differs from the one stored for the package
                            // means any partial temp file belongs to another build, so it is
                            // deleted and reset before downloadApk could resume from it. Example:
                            // stored 1.0 and server 1.1 give a fresh download, while equal
                            // versions keep the partial file.
                            if (!line.equals(ProvisioningPerferenceManager.getDownloadVersion(currentPackage))) {
                                ProvisioningPerferenceManager.setDownloadVersion(currentPackage, line);
                                if(tempFile.exists()) {
                                    tempFile.delete();
                                    tempFile.reset();
                                }
                            }
                        } else if (tag.equals("signature")) {
                            nextEventType = parser.next();
                            if(nextEventType == XmlPullParser.TEXT) {
                                signature = stripCdata(parser.getText());
                            }
                        } else if (tag.equals("contentSize")) {
                            nextEventType = parser.next();
                            if(nextEventType == XmlPullParser.TEXT) {
                                contentSize = parser.getText();
                            }
                        } else if (tag.equals("versionCode")) {
                            nextEventType = parser.next();
                            if(nextEventType == XmlPullParser.TEXT) {
                                versionCode = parser.getText();
                            }
                        }
                    }

                    innerEventType = parser.next();
                }
                // Passes the expected size to the notifier; Long.valueOf on an empty string throws
                // and lands in the generic Exception branch.
                progressNotifier.setContentSize(currentPackage, Long.valueOf(contentSize));
            }
            catch(UnknownHostException e){
                AppLog.w(TAG, "StubThread::checkDownload : "+ CHECK_DOWNLOAD_URL);
                AppLog.e(TAG, "CheckDownload_UnknownHostException - "+e.getMessage());
                AppLog.d(TAG, "UnknownHostException "+e.toString());
                updateStatusAndProgress(12, true);
                return false;
            }catch(SocketException e){
                AppLog.w(TAG, "StubThread::checkDownload : "+ CHECK_DOWNLOAD_URL);
                AppLog.e(TAG, "CheckDownload_SocketException - "+e.getMessage());
                AppLog.d(TAG, "SocketException "+e.toString());
                updateStatusAndProgress(12, true);
                return false;
            }catch(IOException e){
                AppLog.w(TAG, "StubThread::checkDownload : "+ CHECK_DOWNLOAD_URL);
                AppLog.e(TAG, "CheckDownload_IOException - "+e.getMessage());
                AppLog.d(TAG, "IOException "+e.toString());
                updateStatusAndProgress(12, true);
                return false;
            }catch(XmlPullParserException e){
                AppLog.w(TAG, "StubThread::checkDownload : "+ CHECK_DOWNLOAD_URL);
                AppLog.e(TAG, "CheckDownload_XmlPullParserException - "+e.getMessage());
                AppLog.d(TAG, "XmlPullParserException "+e.toString());
                updateStatusAndProgress(12, true);
                return false;
            }catch(Exception e){
                AppLog.w(TAG, "StubThread::checkDownload : "+ CHECK_DOWNLOAD_URL);
                AppLog.e(TAG, "CheckDownload_Exception - "+e.getMessage());
                AppLog.d(TAG, "Exception "+e.toString());
                updateStatusAndProgress(12, true);
                return false;
            }finally{
                if(stream != null){
                    try {
                        stream.close();
                    } catch (IOException e) {
                        AppLog.d(TAG, "IOException "+e.toString());
                    }
                }

                if (wr != null) {
                    try {
                        wr.close();
                    } catch (IOException e) {
                    }
                }
            }

            return true;
        }

        /**
         * Downloads the APK from downloadUri into the temp file, appending to any bytes already
         * there, and sets downloadCompleted when the stream ends. Status 0 is shown first, 1 when
         * the transfer starts, 15 on each new tenth of progress and 2 at the end. Any exception
         * reports status 12 and leaves the partial file on disk for a later resume.
         */
        private void downloadApk() {
            updateStatusAndProgress(0, true);
            // If resultCode is 1 but no URI was parsed, nothing is reported here, and finishTask
            // reports 12 while the run is still active.
            if (resultCode == 1 && !"".equals(downloadUri)) {
                URL url = null;
                InputStream io_stream = null;
                HttpURLConnection connection = null;
                FileOutputStream output = null;

                try {
                    url = new URL(downloadUri);
                    connection = (HttpURLConnection) url.openConnection();

                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod("GET");

                    long downloadedSize = 0;

                    // A null or missing file means there is no partial download, so the whole file
                    // is requested.
                    File f = tempFile.getFile();

                    // resume from the partially downloaded file
                    if ( f != null && f.exists()) {
                        String filePath = currentPackage + ".trancsli";
                        AppLog.w(TAG, "donwloaded file : " + filePath + "current pakcage : " + currentPackage);
                        downloadedSize = f.length();
                        // The HTTP Range header asks only for the missing tail. Example: a 400
                        // byte partial file sends bytes=400-.
                        connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
                        AppLog.w(TAG, "donwloaded file Range" + downloadedSize);
                    }

                    io_stream = connection.getInputStream();

                    long fileSize = connection.getContentLength();
                    // The content length covers only the requested tail, so the bytes already on
                    // disk are added back. Example: 400 on disk plus 600 returned gives a total of
                    // 1000; after 100 more bytes the progress is 500*100/1000 = 50.
                    long totalSize = downloadedSize + fileSize;

                    // MODE_APPEND keeps the earlier bytes, which matches the Range request.
                    output = context.openFileOutput(tempFile.getFileName(), Context.MODE_APPEND);

                    byte buffer[] = new byte[1024];
                    int readSize = 0;

                    updateStatusAndProgress(1, true);

                    while ((readSize=io_stream.read(buffer)) > 0) {
                        output.write(buffer, 0, readSize);
                        downloadedSize += readSize;
                        downloadProgress = (int) (downloadedSize * 100 / totalSize);
                        // A report goes out only on a multiple of 10 that differs from the last
                        // one, so the many 1024 byte reads within the same percent send a single
                        // update.
                        if (lastReportedProgress != downloadProgress && (downloadProgress % 10 == 0)) {
                            lastReportedProgress = downloadProgress;
                            updateStatusAndProgress(15, true);
                        }
                    }

                    output.close();
                    AppLog.e(TAG, "downloadApk Download complete.");
                    downloadCompleted = true;
                    updateStatusAndProgress(2, true);
                } catch (IOException e) {
                    AppLog.d(TAG, "IOException "+e.toString());
                    AppLog.e(TAG, "downloadApk IOException - "+e.getMessage());
                    updateStatusAndProgress(12, true);
                } catch (Exception e) {
                    AppLog.d(TAG, "Exception "+e.toString());
                    AppLog.e(TAG, "downloadApk Download fail - "+e.getMessage());
                    updateStatusAndProgress(12, true);
                } finally {

                    if (connection != null) {
                        connection.disconnect();
                    }

                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            AppLog.d(TAG, "IOException "+e.toString());
                        }
                    }

                    if(io_stream != null){
                        try {
                            io_stream.close();
                        } catch (IOException e) {
                            AppLog.d(TAG, "IOException "+e.toString());
                        }
                    }
                }
            }
        }

        /**
         * Builds the GET URL for the update check. It returns null after reporting status 8 when
         * there is no active network or its type is not Wi-Fi, mobile or Ethernet. The host
         * depends on mcc and on a stored time and URL in preferences. The query carries the
         * package, its installed version code and device and network values from DeviceInfo.
         */
        private String buildUpdateCheckUrl() {
            String UPDATE_CHECK_URL;
            String device = Build.MODEL;
            String MODEL_PREFIX = "SAMSUNG-";

            if(device.contains(MODEL_PREFIX)) {
                device.replaceFirst(MODEL_PREFIX, "");
            }


            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                AppLog.e(TAG, "Connection failed");
                updateStatusAndProgress(8, true);
                return null;
            }

            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_ETHERNET:
                    break;
                default:
                    AppLog.e(TAG, "Connection failed");
                    updateStatusAndProgress(8, true);
                    return null;
            }

            String cscFeature;
            String scheme = "https://";
            String vivaUrl = "";
            String fileName = "/stub/stubUpdateCheck.as";
            String mcc = DeviceInfo.getMcc(context);
            String mnc = DeviceInfo.getMnc(context);

            // When mcc is 460, the host comes from getCnVasHost or the stored URL, depending on
            // the milliseconds since the stored time. After more than one day (24*60*60*1000 =
            // 86,400,000 ms) getCnVasHost is called with true; a negative difference calls it with
            // false; otherwise the stored URL is reused.
            if ("460".equals(mcc)) {
                AppLog.e(TAG, "UpdateCheckThread : CN network ");
                long updateTime = ProvisioningPerferenceManager.getCNVasTime();
                long currentTime = System.currentTimeMillis();
                if (currentTime - updateTime > 1 * 24 * 60 * 60 * 1000) {
                    vivaUrl = DeviceInfo.getCnVasHost(true);
                    cscFeature = scheme + vivaUrl;
                } else if (updateTime == -1) {
                    vivaUrl = DeviceInfo.getCnVasHost(false);
                    cscFeature = scheme + vivaUrl;
                } else if (currentTime - updateTime < 0) {
                    vivaUrl = DeviceInfo.getCnVasHost(false);
                    cscFeature = scheme + vivaUrl;
                } else {
                    vivaUrl = ProvisioningPerferenceManager.getCNVasUrl();
                    cscFeature = scheme + vivaUrl;
                }
            } else {
                // Any other mcc uses a fixed host.
                cscFeature = scheme + "vas.appstore.example";
                AppLog.e(TAG, "UpdateCheckThread : no CN ");
            }

            UPDATE_CHECK_URL = cscFeature + fileName;
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "?appId=" + currentPackage;
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "&callerId=" + "com.samsung.android.app.spage";
            // The version code of the package as installed on this device, read through
            // DeviceInfo.
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "&versionCode=" + DeviceInfo.getVersionCode(context, currentPackage);
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "&deviceId=" + DeviceInfo.getDeviceId();
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "&mcc=" + mcc;
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "&mnc=" + mnc;
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "&csc=" + DeviceInfo.getCsc();
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "&sdkVer=" + Build.VERSION.SDK_INT;
            UPDATE_CHECK_URL = UPDATE_CHECK_URL + "&pd=" + DeviceInfo.getPdValue();
            AppLog.d(TAG, "getStubUpdatCheckApiUrl :  " + UPDATE_CHECK_URL);

            return UPDATE_CHECK_URL;
        }

        /**
         * Does the same network check and host choice as buildUpdateCheckUrl, but for the
         * download-info endpoint. Each getCnVasHost call here passes false. The query sends
         * DeviceInfo.getEncImei where the update check sends the version code.
         */
        private String buildDownloadUrl() {
            String DOWNLOAD_URL;
            String device = Build.MODEL;
            String MODEL_PREFIX = "SAMSUNG-";
            if(device != null && device.contains(MODEL_PREFIX)) {
                device.replaceFirst(MODEL_PREFIX, "");
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                AppLog.e(TAG, "Download Connection failed");
                updateStatusAndProgress(8, true);
                return null;
            }

            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_ETHERNET:
                    break;
                default:
                    AppLog.e(TAG, "Download Connection failed");
                    updateStatusAndProgress(8, true);
                    return null;
            }

            String scheme = "https://";
            String cscFeature;
            String vivaUrl = "";
            String fileName = "/stub/stubDownload.as";
            String mcc = DeviceInfo.getMcc(context);
            String mnc = DeviceInfo.getMnc(context);


            if("460".equals(mcc)) {

                long updateTime = ProvisioningPerferenceManager.getCNVasTime();
                long currentTime = System.currentTimeMillis();

                AppLog.e(TAG, "UpdateCheckThread : CN network ");

                if ((currentTime - updateTime) > 1 * 24 * 60 * 60 *1000) {
                    vivaUrl = DeviceInfo.getCnVasHost(false);
                    cscFeature = scheme + vivaUrl;
                } else if (updateTime == -1){
                    vivaUrl = DeviceInfo.getCnVasHost(false);
                    cscFeature = scheme + vivaUrl;
                } else if ((currentTime - updateTime) < 0){
                    vivaUrl = DeviceInfo.getCnVasHost(false);
                    cscFeature = scheme + vivaUrl;
                } else {
                    vivaUrl = ProvisioningPerferenceManager.getCNVasUrl();
                    cscFeature = scheme + vivaUrl;
                }
            } else {
                AppLog.e(TAG, "UpdateCheckThread : Default ");
                cscFeature = scheme + "vas.appstore.example";
            }

            DOWNLOAD_URL = cscFeature + fileName;
            DOWNLOAD_URL = DOWNLOAD_URL + "?appId=" + currentPackage;
            DOWNLOAD_URL = DOWNLOAD_URL + "&callerId=" + "com.samsung.android.app.spage";
            DOWNLOAD_URL = DOWNLOAD_URL + "&encImei=" + DeviceInfo.getEncImei(context);
            DOWNLOAD_URL = DOWNLOAD_URL + "&deviceId=" + DeviceInfo.getDeviceId();
            DOWNLOAD_URL = DOWNLOAD_URL + "&mcc=" + mcc;
            DOWNLOAD_URL = DOWNLOAD_URL + "&mnc=" + mnc;
            DOWNLOAD_URL = DOWNLOAD_URL + "&csc=" + DeviceInfo.getCsc();
            DOWNLOAD_URL = DOWNLOAD_URL + "&sdkVer=" + Build.VERSION.SDK_INT;
            DOWNLOAD_URL = DOWNLOAD_URL + "&pd=" + DeviceInfo.getPdValue();
            AppLog.d(TAG, "checkDownload url : "+ DOWNLOAD_URL);

            return DOWNLOAD_URL;
        }

        /**
         * Removes every CDATA opening and closing marker, then trims. Example: " <![CDATA[abc]]> "
         * becomes "abc". A null input throws.
         */
        protected String stripCdata(String strInput) {
            String strOutput = strInput;
            strOutput = strOutput.replace("<![CDATA[", "");
            strOutput = strOutput.replace("]]>", "");
            strOutput = strOutput.trim();

            return strOutput;
        }

        /**
         * Runs on the main thread from finishTask. A missing temp file reports status 9. Otherwise
         * it registers a callback and calls validateAndInstall; a false return or an exception
         * during setup ends in status 9 below.
         */
        private void installApk() {
            File apkFile = new File(tempFile.getFilePath());

            AppLog.e(TAG, "installApk "+ tempFile.getFilePath());

            if (!apkFile.exists()) {
                updateStatusAndProgress(9, true);
                return;
            }

            try {
                final StubInstaller installer = new StubInstaller(context);

                installer.setInstallCallback(new InstallCallback() {
                    @Override
                    public void onInstallResult(int returnCode) {
                        // Code 1 is success: the file is removed, status 4 is shown and the next
                        // package starts. Code -2 reports status 9 and removes the file; other
                        // codes are only logged.
                        if (returnCode == 1) {
                            tempFile.delete();
                            tempFile.reset();
                            updateStatusAndProgress(4, true);

                            startNextDownload(false);
                        } else if (returnCode == -2) {
                            updateStatusAndProgress(9, true);
                            tempFile.delete();
                            tempFile.reset();
                        }
                        AppLog.d(TAG, "returnCode = " + Integer.toString(returnCode));
                    }
                });

                // True means the signature matched and the install thread is running; the outcome
                // then arrives through the callback.
                if (validateAndInstall(installer)) {
                    return;
                }
            } catch (SecurityException e) {
                AppLog.d(TAG, "SecurityException "+e.toString());
            } catch (NoSuchMethodException e) {
                AppLog.d(TAG, "NoSuchMethodException "+e.toString());
            } catch (IllegalArgumentException e) {
                AppLog.d(TAG, "IllegalArgumentException "+e.toString());
            } catch (Exception e) {
                AppLog.d(TAG, "Exception "+e.toString());
            }
            updateStatusAndProgress(9, true);
        }

        /**
         * Compares the downloaded file's certificate signature with the server value. On a match
         * it reports status 3, which records the app name, and runs installer.install on a new
         * thread off the main thread; reflection errors there report status 9. On a mismatch the
         * file is deleted so the next attempt starts fresh, and false is returned.
         */
        private boolean validateAndInstall(final StubInstaller installer) {
            boolean bResult = true;

            boolean sigResult = verifySignature(tempFile.getFilePath(), signature);
            AppLog.i(TAG, "validateSignature >> " + sigResult);

            if (sigResult == true) {
                updateStatusAndProgress(3, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            installer.install(tempFile.getFilePath());
                        } catch (IllegalAccessException e) {
                            AppLog.d(TAG, e.getMessage());
                            updateStatusAndProgress(9, true);
                        } catch (InvocationTargetException e) {
                            AppLog.d(TAG, e.getMessage());
                            updateStatusAndProgress(9, true);
                        }
                    }
                }).start();
            } else {
                tempFile.delete();
                tempFile.reset();
                bResult = false;
            }
            return bResult;
        }

        /**
         * Reads the signing certificate of the archive through PackageManager, parses it as X.509
         * and turns the certificate's signature bytes into one string of signed decimal numbers.
         * Example: bytes 0x01, 0xFF, 0x10 give "1-116". The string must equal the server value
         * exactly. An unreadable archive returns false; an exception reports status 12 and then
         * returns false.
         */
        private boolean verifySignature(String file_path, String Signature) {
            String currSigString;
            CertificateFactory certFactory;
            X509Certificate x509Cert;
            StringBuffer sb;

            try {
                PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(file_path,
                        PackageManager.GET_SIGNATURES);
                if (pi != null) {
                    certFactory = CertificateFactory.getInstance("X.509");
                    // Only the first signer in the archive is compared.
                    final byte[] signatureBytes = pi.signatures[0].toByteArray();
                    x509Cert = (X509Certificate) certFactory.generateCertificate(
                            new ByteArrayInputStream(signatureBytes));
                    currSigString = null;
                    if (x509Cert != null) {
                        sb = new StringBuffer();
                        for (byte b : x509Cert.getSignature()) sb.append(b);
                        currSigString = sb.toString();
                        if (Signature.equals(currSigString)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            } catch (Exception e1) {
                AppLog.e(TAG, e1.getMessage());
                updateStatusAndProgress(12, true);
            }

            return false;
        }
    }
}

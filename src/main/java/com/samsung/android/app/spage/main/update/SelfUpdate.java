/*
 * Walks the user through updating this app. The button hides itself behind a progress bar and
 * starts UpdateManager.checkForUpdate, whose UpdateListener callbacks drive the rest. Each failure
 * or no-update callback restores the button, a download-URL success asks UpdateManager.downloadApk
 * for the APK, and a finished download is handed to ApkInstaller together with an intent naming
 * this activity. Whenever the activity receives an intent whose status extra is STATUS_FAILURE,
 * the button is relabelled as retry. A static flag records whether the screen is currently
 * resumed.
 */
package com.samsung.android.app.spage.main.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.common.util.ViewUtils;

import java.io.File;

public class SelfUpdate extends Activity implements UpdateListener {

    /**
     * Static, so isScreenResumed can be read without an instance; onResume sets it and onPause
     * clears it.
     */
    private static boolean resumed;
    private ProgressBar progressBar;
    private Button updateButton;

    public static boolean isScreenResumed() {
        return resumed;
    }

    private void showRetryOnFailure(Intent intent) {
        // Defaults to STATUS_SUCCESS so an intent without a status, such as an ordinary launch,
        // keeps the original label; only the exact STATUS_FAILURE code changes it, not the other
        // failure codes.
        int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
        if (result == PackageInstaller.STATUS_FAILURE) {
            updateButton.setText(R.string.about_retry);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d("SelfUpdate", "onCreate()");

        UpdateManager.prepare();
        setContentView(R.layout.self_update);

        TextView title = findViewById(R.id.update_title);
        title.setText(getString(R.string.self_update_title, getString(R.string.app_name)));

        TextView description = findViewById(R.id.update_description);
        description.setText(getString(R.string.self_update_description, getString(R.string.app_name)));

        progressBar = findViewById(R.id.update_progress);
        updateButton = findViewById(R.id.update_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUpdate();
            }
        });

        showRetryOnFailure(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.d("SelfUpdate", "onNewIntent()");

        // A new intent may arrive while the progress bar from an earlier attempt is still showing,
        // so the button is brought back first.
        showUpdateButton();

        showRetryOnFailure(intent);
    }

    private void startUpdate() {
        ViewUtils.setVisibility(progressBar, View.VISIBLE);
        ViewUtils.setVisibility(updateButton, View.GONE);
        UpdateManager.checkForUpdate(this);
    }

    /** Ends the progress and shows the update button again, so the user can retry. */
    private void showUpdateButton() {
        // Posting to the UI thread lets the update callbacks call this from whichever thread they
        // run on.
        runOnUiThread(() -> {
            ViewUtils.setVisibility(progressBar, View.GONE);
            ViewUtils.setVisibility(updateButton, View.VISIBLE);
        });
    }

    @Override
    protected void onPause() {
        AppLog.d("SelfUpdate", "onPause()");
        resumed = false;
        // Leaving the screen finishes this activity together with the activities below it in its
        // task that share its affinity, so an unfinished update flow is dropped.
        finishAffinity();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLog.d("SelfUpdate", "onResume()");
        resumed = true;
        super.onResume();
    }

    @Override
    public void onUpdateCheckFailed2(UpdateInfo info) {
        AppLog.d("SelfUpdate", "onUpdateCheckFail()", info);
        showUpdateButton();
    }

    @Override
    public void onNoMatchingApplication2(UpdateInfo update) {
        AppLog.d("SelfUpdate", "onNoMatchingApplication()", update);
        showUpdateButton();
    }

    @Override
    public void onUpdateNotNecessary2(UpdateInfo update) {
        AppLog.d("SelfUpdate", "onUpdateNotNecessary()", update);
        showUpdateButton();
    }

    @Override
    public void onUpdateAvailable2(UpdateInfo update) {
        // Only logs; the progress bar stays visible and no further step is started from here.
        AppLog.d("SelfUpdate", "onUpdateAvailable()", update);
    }

    @Override
    public void onGetDownloadUrlFailed2(UpdateInfo update) {
        AppLog.d("SelfUpdate", "onGetDownloadUrlFail()", update);
        showUpdateButton();
    }

    @Override
    public void onGetDownloadUrlSucceeded2(UpdateInfo update) {
        AppLog.d("SelfUpdate", "onGetDownloadUrlSuccess()", update);
        // Next step of the chain: this activity is passed again as the listener, so the download
        // result arrives in onDownloadApkFailed or onDownloadApkSucceeded.
        UpdateManager.downloadApk(getBaseContext(), update.getAppId(), update.getVersion(), this);
    }

    @Override
    public void onDownloadApkFailed() {
        AppLog.d("SelfUpdate", "onDownloadApkFail()");
        showUpdateButton();
    }

    @Override
    public void onDownloadApkSucceeded(String path) {
        AppLog.d("SelfUpdate", "onDownloadApkSuccess()", path);

        Intent intent = new Intent();
        // Intent naming this activity by explicit component, given to ApkInstaller along with a
        // file URI for the downloaded APK.
        intent.setClassName("com.samsung.android.app.spage", getClass().getCanonicalName());

        ApkInstaller apkInstaller = new ApkInstaller(this.getBaseContext(), Uri.fromFile(new File(path)), intent);
        apkInstaller.install();
    }
}

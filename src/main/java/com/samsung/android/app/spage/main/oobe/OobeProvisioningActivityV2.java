/*
 * Hosts the provisioning screen, taking its content view from an OverlayController and passing
 * most lifecycle callbacks to it, while an OobeController gets the first chance at each touch
 * event and configuration change. Provisioning starts only once the activity is both resumed and
 * window-focused: onResume checks the focused flag, and onWindowFocusChanged checks the resumed
 * state through ActivityStateTracker, so whichever event comes second calls startProvision.
 * Gaining focus also stops a running SpageService, and when a keyboard cover is reported the
 * activity finishes with a toast instead. A local broadcast receiver is registered in onCreate and
 * removed in onDestroy.
 */
package com.samsung.android.app.spage.main.oobe;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.core.info.AppInfo;
import com.samsung.android.app.spage.core.ui.ConfigurationHelper;
import com.samsung.android.app.spage.core.ui.WindowColorHelper;
import com.samsung.android.app.spage.core.ui.lifecycle.ActivityStateTracker;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.main.util.OobeController;
import com.samsung.android.app.spage.main.util.ServiceUtils;
import com.samsung.android.app.spage.main.widget.BaseWidgetActivity;
import com.samsung.android.app.spage.service.SpageService;
import com.samsung.android.app.spage.service.overlay.OverlayController;

public final class OobeProvisioningActivityV2 extends BaseWidgetActivity {
    private OobeController oobeController;
    /**
     * Holds the last value passed to onWindowFocusChanged; onResume reads it to decide whether
     * provisioning can start yet.
     */
    private boolean focused;
    private final BroadcastReceiver resumeKeyReceiver = new ResumeKeyReceiver(this);
    private OverlayController overlayController;
    /**
     * Guards the receiver so it is registered at most once and unregistered only if it was
     * registered.
     */
    private boolean receiverRegistered = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result from OobeController consumes the event, and the view hierarchy never sees
        // it.
        if (this.oobeController.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the overlay controller; super is not called.
        this.overlayController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
        AppLog.info("OobeProvisioningActivityV2", "onBackPressed()");
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.oobeController.onConfigurationChanged(this);
        this.overlayController.onConfigurationChanged(newConfig);
        WindowColorHelper.applyColors(getWindow(), ConfigurationHelper.isNightMode(newConfig));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overlayController = new OverlayController(this);
        // The overlay controller must exist before setContentView because it supplies the content
        // view; its onCreate runs only after that view is attached.
        setContentView(this.overlayController.getContentView());
        this.overlayController.onCreate();
        this.oobeController = new OobeController(this);
        if (!this.receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter("com.samsung.android.app.spage.ACTION_INPUT_BKEY_RESUME");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.resumeKeyReceiver, intentFilter);
            this.receiverRegistered = true;
        }
        // Window colors follow the current night-mode setting here and are reapplied from the new
        // configuration in onConfigurationChanged.
        WindowColorHelper.applyColors(getWindow(), ConfigurationHelper.isNightMode(getResources().getConfiguration()));
    }

    @Override
    protected void onDestroy() {
        if (this.receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.resumeKeyReceiver);
            this.receiverRegistered = false;
        }
        this.oobeController.onDestroy();
        this.overlayController.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.overlayController.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If resume comes first, focused is still false and this returns; the later focus callback
        // then finds the activity resumed and starts provisioning.
        if (!this.focused) {
            AppLog.debug("OobeProvisioningActivityV2", "onResume start provision skipped because this is NOT FOCUSED yet.");
            return;
        }
        this.overlayController.startProvision();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.overlayController.onStart();
    }

    @Override
    protected void onStop() {
        this.overlayController.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.focused = hasFocus;
        // Only focus gains on an activity that is not finishing do anything here; a focus loss
        // just updates the flag.
        if (!isFinishing() && this.focused) {
            if (ServiceUtils.isServiceRunning(this, SpageService.class)) {
                stopService(new Intent(this, SpageService.class));
            }
            // A value of 1 is logged as keyboard covered: a short toast naming the app is shown
            // and the activity finishes without provisioning.
            if (getResources().getConfiguration().semMobileKeyboardCovered == 1) {
                AppLog.debug("OobeProvisioningActivityV2", "OobeProvisioningActivity SEM_MOBILE_KEYBOARD_COVERED_YES");
                Toast.makeText(getApplicationContext(), getString(R.string.edgecase_keyboard_cover, new Object[]{getString(AppInfo.getAppNameRes())}), 0).show();
                finish();
            } else if (!ActivityStateTracker.isResumed(OobeProvisioningActivityV2.class)) {
                AppLog.debug("OobeProvisioningActivityV2", "onWindowFocusChanged but non-resumed Activity");
            } else if (!this.focused) {
                AppLog.debug("OobeProvisioningActivityV2", "onWindowFocusChanged start provision skipped because this is NOT FOCUSED yet.");
            } else {
                this.overlayController.startProvision();
            }
        }
    }
}

package com.samsung.android.bixby.integratedprovision.screen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The provisioning screens' base: a screen finishes when the provisioning service asks the
 * provisioning screens to close (finishProvActivity), is drawn again on a configuration change,
 * and closes provisioning, and with it the app that started it, when the user goes back.
 */
public abstract class BaseActivity extends Activity {
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("action_local_finish_prov_activity"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshScreen();
    }

    @Override
    public void onBackPressed() {
        onCloseProvisioning();
    }

    protected abstract void finishActivity();

    /** The user leaves provisioning: the app that started it is told to close. */
    protected void onCloseProvisioning() {
        closeAppAndFinish();
    }

    protected void closeAppAndFinish() {
        finishActivity();
    }

    /** Draws the screen again for the new configuration. */
    protected void refreshScreen() {
        recreate();
    }
}

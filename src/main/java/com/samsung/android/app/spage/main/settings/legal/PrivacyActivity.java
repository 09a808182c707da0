/*
 * Hosts PrivacyFragment as the whole content of a settings screen. It also offers two public
 * handlers, each taking a View, that launch further privacy screens through
 * IntentLauncher.startActivitySafely.
 */
package com.samsung.android.app.spage.main.settings.legal;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.log.Logger;
import com.samsung.android.app.spage.main.oobe.OobeInteractiveServicesActivity;
import com.samsung.android.app.spage.main.settings.SettingsBaseActivity;

public final class PrivacyActivity extends SettingsBaseActivity {
    private static final String TAG = "PrivacyActivity";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.info(TAG, "onCreate()");
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, so adding it again would stack a second copy.
        if (bundle == null) {
            showPrivacyFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startGlobalIcsSetting(View view) {
        IntentLauncher.startActivitySafely(this, new Intent("com.samsung.android.unifiedprofile.ui.privacy"));
    }

    public void startInteractiveServices(View view) {
        IntentLauncher.startActivitySafely(this, new Intent(this, OobeInteractiveServicesActivity.class));
    }

    private void showPrivacyFragment() {
        replaceFragment(new PrivacyFragment());
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
        // Replaces whatever sits in android.R.id.content and tags the fragment with its simple
        // class name, e.g. "PrivacyFragment", so it can be found by tag.
        beginTransaction.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
        beginTransaction.commit();
    }
}

/*
 * Hosts the preference center dialog in its own activity and finishes when the dialog reports that
 * it closed. A caller stores a listener with setPendingListener before launching the activity;
 * onCreate hands it to the first PreferenceCenterFragment and then clears it.
 */
package com.samsung.android.mas.internal.cmpui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.consent.CmpUiListener;

public class GcfSettingWrappingActivity extends FragmentActivity {
    /**
     * Static, so it outlives activity instances until the next onCreate consumes it; it is null if
     * the caller never set one.
     */
    private static CmpUiListener pendingListener;

    private void dismissActivity() {
        finish();
    }

    public static void setPendingListener(CmpUiListener listener){
        pendingListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A dialog restored after rotation or process death reads its close callback in its own
        // onCreate, inside super.onCreate, so this host hands over its own callback first.
        new ViewModelProvider(this).get(CmpViewModel.class).callback = this::dismissActivity;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gcf_setting_wrapping_activity);
        CloseCallback callback = this::dismissActivity;
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragmentOne = manager.findFragmentByTag("PcFragment");
        // On recreation the restored dialog is found here, so no second one is shown and the
        // pending listener is left untouched.
        if (fragmentOne == null || !fragmentOne.isAdded()) {
            PreferenceCenterFragment.newInstance(this, pendingListener, callback).show(manager, "PcFragment");
            pendingListener = null;
        }
    }
}

package com.samsung.android.app.spage.main.settings.legal;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.spage.R;

/**
 * The privacy screen's rows: the Customization Service policy and the device's Customization
 * Service settings. PrivacyActivity answers their clicks (startInteractiveServices,
 * startGlobalIcsSetting, named by the rows' android:onClick).
 */
public final class PrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_privacy_layout, container, false);
    }
}

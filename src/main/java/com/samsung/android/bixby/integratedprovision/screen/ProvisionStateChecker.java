package com.samsung.android.bixby.integratedprovision.screen;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.bixby.integratedprovision.AppResources;

import com.samsung.android.bixby.integratedprovision.manager.ProvisioningPerferenceManager;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

/**
 * The user's choice of the voice service in provisioning (1 on, 0 off, -1 not chosen): the intro's
 * step that asks it (Use or Not now, then on to the sign-in), and the choice kept and applied.
 */
public class ProvisionStateChecker extends Fragment {
    /** The choice made in provisioning and not applied yet; -1 for none. */
    public static int selectedServiceState = -1;

    /** The choice that the user made, as kept; -1 where none is kept. */
    public static int checkServiceAvailable(Context context) {
        if (!context.getSharedPreferences("pref_bixby_provisioning", Context.MODE_PRIVATE)
                .contains(ProvisioningPerferenceManager.PROVISION_USER_SELECT_BIXBY_SERVICE_ENABLE)) {
            return -1;
        }
        return ProvisioningPerferenceManager.getUserSelectServiceEnable() ? 1 : 0;
    }

    /** Turns the voice service on (1) or off as the user chose, and tells the home app. */
    public static void applyServiceState(Context context, int state) {
        ProvisioningPerferenceManager.setUserSelectServiceEnable(state == 1);
        ProvisioningUtils.sendServiceEnabledChanged(context, state != 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutResources.service_select_fragment, container, false);
        view.findViewById(AppResources.IdResources.service_use).setOnClickListener(choice(1));
        view.findViewById(AppResources.IdResources.service_not_now).setOnClickListener(choice(0));
        return view;
    }

    private View.OnClickListener choice(final int state) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedServiceState = state;
                ((IntroScreen) getActivity()).onAccountSignIn();
            }
        };
    }
}

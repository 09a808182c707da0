package com.samsung.android.bixby.integratedprovision.screen;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.bixby.integratedprovision.AppResources;
import com.samsung.android.bixby.integratedprovision.account.SamsungAccountHelper;

/**
 * The intro's start: Start goes on with the account's sign-in (IntroScreen.onAccountSignIn); in
 * account mode (is_sa_mode), where no account is on the device, it opens the account app's
 * sign-in, whose answer IntroScreen takes.
 */
public class SignInFragment extends Fragment {
    private Button start;
    private boolean signInEnabled = true;
    private boolean accountMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutResources.sign_in_fragment, container, false);
        accountMode = getArguments() != null && getArguments().getBoolean("is_sa_mode", false);
        ((TextView) view.findViewById(AppResources.IdResources.sign_in_message)).setText(accountMode
                ? AppResources.StringResources.sign_in_account : AppResources.StringResources.sign_in_intro);
        start = (Button) view.findViewById(AppResources.IdResources.sign_in_start);
        start.setEnabled(signInEnabled);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignIn();
            }
        });
        return view;
    }

    public void startSignIn() {
        if (accountMode) {
            SamsungAccountHelper.getInstance(getActivity()).requestSignIn(getActivity(), null);
        } else {
            ((IntroScreen) getActivity()).onAccountSignIn();
        }
    }

    public void setSignInEnabled(boolean enabled) {
        signInEnabled = enabled;
        if (start != null) {
            start.setEnabled(enabled);
        }
    }
}

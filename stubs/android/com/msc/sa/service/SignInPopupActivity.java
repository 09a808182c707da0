// Stand-in for the vendor account app's sign-in popup (com.msc.action.samsungaccount.SIGNIN_POPUP;
// sign-in is not rebuilt): it signs the device in to the fixed local test account of
// RequestService at once, with no real authentication, and answers RESULT_OK. The host resolves the
// action to it (README's start, LauncherStart).
package com.msc.sa.service;

import android.app.Activity;
import android.os.Bundle;

public class SignInPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestService.signIn(this);
        setResult(RESULT_OK);
        finish();
    }
}

package com.samsung.android.bixby.integratedprovision.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The account app's screens that provisioning starts for a result: its sign-in (request 207) and
 * its token refresh (request 208); each answers with the account's token, guid and server
 * addresses.
 */
public class SamsungAccountHelper {
    private static SamsungAccountHelper instance;
    private final Context context;

    private SamsungAccountHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SamsungAccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SamsungAccountHelper(context);
        }
        return instance;
    }

    public boolean isSignedIn() {
        return SamsungAccountLauncher.getInstance(context).isSignedIn();
    }

    /** Starts the account app's sign-in; an account name, where given, is offered to it. */
    public void requestSignIn(Activity activity, String accountName) {
        Intent intent = request("com.msc.action.samsungaccount.SIGNIN_POPUP");
        if (accountName != null) {
            intent.putExtra("login_id", accountName);
        }
        activity.startActivityForResult(intent, 207);
    }

    public void requestTokenRefresh(Activity activity) {
        activity.startActivityForResult(request("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN"), 208);
    }

    private Intent request(String action) {
        return new Intent(action)
                .setPackage("com.osp.app.signin")
                .putExtra("client_id", "")
                .putExtra("additional", new String[]{"user_id", "api_server_url", "auth_server_url"});
    }
}

// Stand-in for the vendor account app's account service (sign-in is not rebuilt): it answers the
// ISAService calls of the app for the fixed local test account that SignInPopupActivity puts on
// the device: a token request gets that account's token with the fields the app asks for (its guid,
// country, birthday); a consent request names no consent to give. ProfileProvider gives its profile.
// There is no real authentication. The host binds it (README's start, LauncherStart).
package com.msc.sa.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import java.util.HashMap;
import java.util.Map;

public class RequestService extends Service {
    /** The account type that the app reads (AccountManagerHelper). */
    public static final String ACCOUNT_TYPE = "com.osp.app.signin";
    public static final String ACCOUNT_NAME = "news.user@example.com";
    public static final String GUID = "local-test-user";
    public static final String ACCESS_TOKEN = "local-test-token";

    /** Puts the local test account on the device, as signing in to the account app does. */
    public static void signIn(Context context) {
        AccountManager.get(context).addAccountExplicitly(new Account(ACCOUNT_NAME, ACCOUNT_TYPE), null, null);
    }

    private final Map<String, ISACallback> callbacks = new HashMap<>();

    private final ISAService.Stub binder = new ISAService.Stub() {
        @Override
        public String registerCallback(String clientId, String clientSecret, String packageName, ISACallback callback) {
            String code = packageName + "#" + callbacks.size();
            callbacks.put(code, callback);
            return code;
        }

        @Override
        public boolean unregisterCallback(String registrationCode) {
            return callbacks.remove(registrationCode) != null;
        }

        @Override
        public boolean s(int requestId, String registrationCode, Bundle data) throws RemoteException {
            ISACallback callback = callbacks.get(registrationCode);
            if (callback == null) {
                return false;
            }
            if (data.containsKey("additional")) {
                callback.q0(requestId, true, token());
            } else {
                callback.o(requestId, true, new Bundle());
            }
            return true;
        }
    };

    /** The account's token with the additional fields that the app asks for. */
    private static Bundle token() {
        Bundle b = new Bundle();
        b.putString("access_token", ACCESS_TOKEN);
        b.putString("user_id", GUID);
        b.putString("api_server_url", "localhost");
        b.putBoolean("is_child_account", false);
        b.putString("marketing_email_receive", "N");
        b.putString("region_cc", "US");
        b.putString("region_mcc", "310");
        b.putString("birthday", "19900101");
        return b;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

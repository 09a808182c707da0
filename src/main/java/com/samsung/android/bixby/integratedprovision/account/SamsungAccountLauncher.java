package com.samsung.android.bixby.integratedprovision.account;

import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.msc.sa.aidl.ISACallback;
import com.msc.sa.aidl.ISAService;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.bixby.integratedprovision.utils.ProvisioningUtils;

/**
 * The device's account (the account app's account type) and its access token, which the account
 * app's account service (ISAService) gives.
 */
public class SamsungAccountLauncher {
    private static final String TAG = SamsungAccountLauncher.class.getSimpleName();
    private static final String ACCOUNT_TYPE = "com.osp.app.signin";
    /** The app's client id with the account service: kept empty, as the code hides it. */
    private static final String CLIENT_ID = "";
    private static SamsungAccountLauncher instance;

    private final Context context;

    private SamsungAccountLauncher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SamsungAccountLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new SamsungAccountLauncher(context);
        }
        return instance;
    }

    public boolean isSignedIn() {
        return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0;
    }

    /**
     * Asks the account service for an access token with the account's guid and server addresses;
     * an expired token, where given, is named so that a new one is issued.
     */
    public void requestToken(final SamsungAccountListener listener, final String expiredToken) {
        Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_SERVICE")
                .setClassName(ACCOUNT_TYPE, "com.msc.sa.service.RequestService");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ISAService service = ISAService.Stub.asInterface(binder);
                TokenCallback callback = new TokenCallback(this, listener);
                try {
                    callback.registrationCode = service.registerCallback(CLIENT_ID, "", context.getPackageName(), callback);
                    callback.service = service;
                    Bundle data = new Bundle();
                    data.putStringArray("additional", new String[]{"user_id", "api_server_url", "auth_server_url"});
                    if (expiredToken != null) {
                        data.putString("expired_access_token", expiredToken);
                    }
                    if (!service.s(1, callback.registrationCode, data)) {
                        callback.finish();
                        listener.onErrorReceived(-1000);
                    }
                } catch (RemoteException e) {
                    AppLog.e(TAG, e);
                    context.unbindService(this);
                    listener.onErrorReceived(-1000);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                listener.onConnectionChanged(false, null);
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            AppLog.d(TAG, "requestToken : no account service");
            listener.onErrorReceived(-1000);
        }
    }

    /** Takes the token answer (q0); the service's other answers are not asked for here. */
    private class TokenCallback extends ISACallback.Stub {
        private final ServiceConnection connection;
        private final SamsungAccountListener listener;
        ISAService service;
        String registrationCode;

        TokenCallback(ServiceConnection connection, SamsungAccountListener listener) {
            this.connection = connection;
            this.listener = listener;
        }

        void finish() {
            try {
                service.unregisterCallback(registrationCode);
            } catch (RemoteException e) {
                AppLog.e(TAG, e);
            }
            context.unbindService(connection);
        }

        @Override
        public void q0(int requestType, boolean result, Bundle data) {
            finish();
            if (result) {
                listener.onTokenReceived(data);
            } else {
                listener.onErrorReceived(ProvisioningUtils.getConvertedErrorCode(data.getString("error_code")));
            }
        }

        @Override
        public void N(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "N " + requestType);
        }

        @Override
        public void S0(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "S0 " + requestType);
        }

        @Override
        public void U(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "U " + requestType);
        }

        @Override
        public void a0(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "a0 " + requestType);
        }

        @Override
        public void i(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "i " + requestType);
        }

        @Override
        public void o(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "o " + requestType);
        }

        @Override
        public void q(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "q " + requestType);
        }

        @Override
        public void r0(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "r0 " + requestType);
        }

        @Override
        public void x(int requestType, boolean result, Bundle data) {
            AppLog.d(TAG, "x " + requestType);
        }
    }
}

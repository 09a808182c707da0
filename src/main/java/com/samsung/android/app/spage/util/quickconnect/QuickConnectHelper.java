/*
 * Starts a quick connect through ConnectBroker and holds the caller's callback in a lazily
 * created, process-wide singleton. A nested BroadcastReceiver watches for device-connected
 * broadcasts and calls that callback. The only shared state is listenerRef: startQuickConnect
 * writes it, and the receiver reads and clears it. startQuickConnect therefore has to run before
 * the broadcast arrives, or nothing is notified. The reference is weak, so a callback whose owner
 * has been garbage-collected is skipped without notice.
 */
package com.samsung.android.app.spage.util.quickconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.data.broker.connect.ConnectBroker;
import com.samsung.android.app.spage.util.AppUtil;
import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class QuickConnectHelper {
    private static final String TAG = "QuickConnectHelper";

    /**
     * volatile is needed by the double-checked locking below, so that other threads never see a
     * partly constructed instance.
     */
    private static volatile QuickConnectHelper instance;
    /**
     * Replaced on every startQuickConnect call, so only the most recent caller can be notified.
     */
    private Reference<ConnectionCallback> listenerRef;

    public interface ConnectionCallback {
        void onConnected();
    }

    private QuickConnectHelper() {
    }

    public static QuickConnectHelper getInstance() {
        if (instance == null) {
            synchronized (QuickConnectHelper.class) {
                // A second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new QuickConnectHelper();
                }
            }
        }
        return instance;
    }

    public void startQuickConnect(int port, Context context, ConnectionCallback listener) {
        AppLog2.debug(TAG, "startQuickConnect");
        ConnectBroker.getInstance().startQuickConnect(port, context,AppUtil. getClientInfo());
        // A weak reference does not keep the caller alive; if the caller is collected, the
        // connected event reaches no one.
        listenerRef = new WeakReference<>(listener);
    }

    public static class QuickConnectListener extends BroadcastReceiver {
        public QuickConnectListener() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                AppLog2.error(TAG + '.' + QuickConnectListener.class.getSimpleName(), "Samsung connect broadcast action is null");
                return;
            }
            // A missing extra counts as not connected.
            boolean connected = intent.getBooleanExtra("SC_DEVICE_CONNECTED", false);
            AppLog2.debug(TAG + '.' + QuickConnectListener.class.getSimpleName(), "Samsung connect action, connection new state : "
                    , action, connected);

            // Only device-connected broadcasts are handled; the callback fires once and is then cleared
            if ("INTENT_SCONNECT_DEVICE_CONNECTED".equals(action)) {
                Reference<ConnectionCallback> ref = QuickConnectHelper.getInstance().listenerRef;
                // A false state or no pending request is ignored, and the stored callback stays
                // for a later connected broadcast.
                if (connected && ref != null) {
                    ConnectionCallback callback = ref.get();
                    if (callback != null) {
                        callback.onConnected();
                        // Cleared only after a live callback has run, so each start notifies at
                        // most once. A reference whose target was collected stays stored.
                        QuickConnectHelper.getInstance().listenerRef = null;
                    }
                }
            }
        }
    }
}

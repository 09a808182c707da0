/*
 * Queries the ride app's bound service for the user's current trip and ride history, parses the
 * returned JSON with Gson and reports to listeners. The lazily created singleton binds to the
 * service in its constructor. Until onServiceConnected delivers the binder, queries are recorded
 * as pending and then replayed on a background thread. Current-trip results fan out on the main
 * thread to every registered TripListener. History results go straight to the listener passed to
 * queryHistory on the calling thread. A flag set through the synchronized tryStartRequest lets
 * only one current-trip call run at a time, and calls arriving during it are dropped.
 */
package com.samsung.android.app.spage.data.broker.uber;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.uber.external.api.v1.IUberApiService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.app.spage.data.broker.BrokerHelper;
import com.samsung.android.app.spage.data.broker.uber.restapi.ApiCurrentRequestResult;
import com.samsung.android.app.spage.data.broker.uber.restapi.ApiHistoryResult;
import com.samsung.android.app.spage.data.broker.uber.restapi.UberExApiResponse;
import com.samsung.android.app.spage.util.AppLog;
import com.samsung.android.app.spage.util.PushUtils;
import com.samsung.android.app.spage.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uber external API data broker, use UberExApi service interface to communicate with Uber app.
 * The data broker is used to obtain user's on-going trip information.
 *
 */
public class UberExDataBroker {

    /**
     * onUpdate(false, null) covers no current trip, no logged-in user and a failed bind; onError
     * covers a failed service call and an unexpected response.
     */
    public interface TripListener {
        void onUpdate(boolean hasOnTrip, ApiCurrentRequestResult currentTrip);

        void onError();
    }

    /**
     * Receives null on every path except a success envelope with HTTP 200.
     */
    public interface HistoryListener {
        void onResult(ApiHistoryResult history);
    }

    private static final String TAG = "UberExDataBroker";
    /**
     * Only the application context is kept, taken in the constructor, so the static instance does
     * not hold an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile UberExDataBroker sInstance;
    /**
     * One Gson instance serves all parses; Gson instances are thread-safe.
     */
    private static final Gson sGson =
            new GsonBuilder()
                    .b()
                    .create();
    /**
     * Explicit component intent naming the app's package and service class, built once and reused
     * for every bind attempt.
     */
    private static final Intent SERVICE_BIND_INTENT = new Intent()
            .setComponent(new ComponentName(
                    UberExApi.APPLICATION_PACKAGE,
                    UberExApi.SERVICE_NAME));

    private final Context mContext;
    private final ServiceConnection mServiceConnection;
    private final List<TripListener> mListeners;

    /**
     * Holds the result of the last bindService call and is set false again by
     * onServiceDisconnected.
     */
    private boolean mIsBound;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private IUberApiService mUberApi;

    /**
     * Set while bound but not yet connected, then read and cleared by onServiceConnected; because
     * they are flags and not counters, repeated calls made before connection collapse into one
     * replay.
     */
    private boolean mHasPendingCurrentRequest;
    private boolean mHasPendingHistoryRequest;
    private HistoryListener mPendingHistoryListener;
    /**
     * Guards only the current-trip call; volatile so the reset in the finally block is visible to
     * tryStartRequest on other threads.
     */
    private volatile boolean mIsOnRequest;

    public static UberExDataBroker getInstance() {
        if (sInstance == null) {
            synchronized (UberExDataBroker.class) {
                if (sInstance == null) {
                    sInstance = new UberExDataBroker(BrokerHelper.getContext());
                }
            }
        }

        return sInstance;
    }

    /**
     * Binding starts here, so a query made right after the first getInstance can find mUberApi
     * still null and be pended.
     */
    private UberExDataBroker(Context context) {
        mServiceConnection = new UberExConnection();
        mListeners = new ArrayList<>();

        mIsOnRequest = false;

        mContext = context.getApplicationContext();

        bindUberApi();
    }

    /**
     * bindService returns false when the service cannot be found or bound, for example when the
     * app is not installed; mIsBound then stays false and the next queryCurrentStatus tries again.
     */
    private void bindUberApi() {
        // bind to uber external api service
        mIsBound = mContext.bindService(SERVICE_BIND_INTENT, mServiceConnection, Context.BIND_AUTO_CREATE);
        AppLog.d(
                TAG,
                "bound to uber api",
                mIsBound);
    }

    /**
     * Duplicates are ignored, so a listener added twice is notified once and is removed by a
     * single removeListener call.
     */
    public void addListener(TripListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(TripListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    private void unbindUberApi() {
        mContext.unbindService(mServiceConnection);
    }

    /**
     * Synchronized check-and-set: when two threads call together, only one sees false and claims
     * the flag, and the other gets false back.
     */
    private synchronized boolean tryStartRequest() {
        if (mIsOnRequest) {
            return false;
        }
        mIsOnRequest = true;
        return true;
    }

    public void queryCurrentStatus() {
        AppLog.d(
                TAG,
                "queryCurrentStatus()");

        // Three states are handled: not bound (rebind, and report no trip only if that bind fails
        // too), bound but not connected (pend), and connected (query now).
        if (!mIsBound) {
            AppLog.d(
                    TAG,
                    "service not bounded");
            bindUberApi();

            if (!mIsBound) {
                notifyUpdate(false, null);
            }

        } else if (mUberApi == null) {
            mHasPendingCurrentRequest = true;
            AppLog.d(
                    TAG,
                    "current request pended");

        } else {
            // A call that arrives while another is in flight is dropped rather than queued, and it
            // produces no listener notification.
            if (!tryStartRequest()) {
                // a request is already running, ignore the call.
                AppLog.d(
                        TAG,
                        "already on request");

                return;
            }

            try {
                Bundle bundle;
                try {
                    // NullPointerException is caught as well, so a binder cleared by
                    // onServiceDisconnected between the null check and this call also ends in
                    // notifyError.
                    bundle = mUberApi.request(
                            PushUtils.decode(UberExApi.CLIENT_ID),
                            Uri.parse(UberExApi.CURRENT_STATUS_ENDPOINT));
                } catch (NullPointerException | RemoteException e) {
                    AppLog.e(
                            TAG,
                            e,
                            "Remote Exception while calling current status");
                    notifyError();
                    return;
                }

                UberExApiResponse apiResponse = UberExApiResponse.parseBundle(bundle);

                // Under a success status, 200 carries the trip JSON and 404 means there is no
                // trip; any other code falls through to the checks below and ends in notifyError.
                if ("success".equals(apiResponse.status)) {
                    if (apiResponse.httpCode == 200) {
                        ApiCurrentRequestResult currentTrip = sGson.fromJson(
                                apiResponse.jsonObject,
                                ApiCurrentRequestResult.class);

                        AppLog.d(
                                TAG,
                                "on trip, got result",
                                currentTrip);

                        notifyUpdate(true, currentTrip);

                        return;

                    } else if (apiResponse.httpCode == 404) {
                        AppLog.d(
                                TAG,
                                "no current trip available");

                        notifyUpdate(false, null);
                        return;
                    }
                }

                if (UberExApi.ERROR_STATUS_USER_UNAVAILABLE.equals(apiResponse.status)) {
                    AppLog.d(
                            TAG,
                            "user is not logged-in, no current trip available");
                    // user not logged-in. No current trip.
                    notifyUpdate(false, null);

                } else {
                    AppLog.e(
                            TAG,
                            "unexpected error on calling current status",
                            apiResponse);
                    notifyError();
                }
            } finally {
                // Runs on every path once the flag is claimed, including the early returns and an
                // exception from parsing, so a failed call cannot block later ones.
                mIsOnRequest = false;
            }
        }
    }

    public void queryHistory(HistoryListener listener) {
        AppLog.d(
                TAG,
                "queryHistory()");

        // Unlike queryCurrentStatus, this does not rebind, and the listener receives null.
        if (!mIsBound) {
            AppLog.d(
                    TAG,
                    "service not bounded");
            listener.onResult(null);

        } else if (mUberApi == null) {
            // Only one pending listener is kept. A later call before connection replaces the
            // earlier one, which then receives null.
            if (mHasPendingHistoryRequest && mPendingHistoryListener != null) {
                mPendingHistoryListener.onResult(null);
            }
            mHasPendingHistoryRequest = true;
            mPendingHistoryListener = listener;
            AppLog.d(
                    TAG,
                    "history request pended");

        } else {
            Bundle result;
            try {
                AppLog.d(
                        TAG,
                        "query history");

                // Not guarded by tryStartRequest, so history calls can overlap each other and a
                // current-trip call.
                result = mUberApi.request(
                        PushUtils.decode(UberExApi.CLIENT_ID),
                        Uri.parse(UberExApi.HISTORY_ENDPOINT));

            } catch (NullPointerException | RemoteException e) {
                AppLog.e(
                        TAG,
                        e,
                        "Remote Exception while calling current status");
                listener.onResult(null);
                return;
            }

            UberExApiResponse apiResponse = UberExApiResponse.parseBundle(result);

            // Only success with 200 returns data; 404 and every other status reach the listener as
            // null.
            if ("success".equals(apiResponse.status)) {
                if (apiResponse.httpCode == 200) {
                    AppLog.d(
                            TAG,
                            "has history");

                    ApiHistoryResult history = sGson.fromJson(
                            apiResponse.jsonObject,
                            ApiHistoryResult.class);
                    listener.onResult(history);
                    return;
                }
            }

            AppLog.e(
                    TAG,
                    "unexpected error on calling history",
                    apiResponse);
            listener.onResult(null);
        }
    }

    private void notifyUpdate(final boolean onTrip, final ApiCurrentRequestResult currentTrip) {

        // The loop runs on the main thread while holding the mListeners lock, so add and remove
        // calls from other threads wait until every listener has been notified.
        BrokerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    for (TripListener listener : mListeners) {
                        listener.onUpdate(onTrip, currentTrip);
                    }
                }
            }
        });
    }

    private void notifyError() {
        BrokerHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    for (TripListener listener : mListeners) {
                        listener.onError();
                    }
                }
            }
        });
    }

    private class UberExConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLog.d(
                    TAG,
                    "onServiceConnected",
                    service.isBinderAlive());

            // asInterface returns a proxy over the binder, or the local object when the service
            // lives in this process.
            mUberApi = IUberApiService.Stub.asInterface(service);

            if (mHasPendingCurrentRequest) {
                // The replay runs on a background thread rather than in this callback, which the
                // platform delivers on the main thread.
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.d(
                                TAG,
                                "request current status that is pended");
                        queryCurrentStatus();
                    }
                });

                // The flag is cleared as soon as the replay is scheduled; a queryCurrentStatus
                // made before the replay runs goes straight to the service, because mUberApi is
                // already set.
                mHasPendingCurrentRequest = false;
            }

            if (mHasPendingHistoryRequest) {
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // mPendingHistoryListener is read when the Runnable runs, not when it was
                        // scheduled, and is cleared only after queryHistory returns.
                        queryHistory(mPendingHistoryListener);
                        mPendingHistoryListener = null;
                    }
                });

                mHasPendingHistoryRequest = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLog.d(
                    TAG,
                    "onServiceDisconnected");
            // With mIsBound false, the next queryCurrentStatus rebinds, while queryHistory returns
            // null.
            mIsBound = false;
            mUberApi = null;
        }
    }
}

/*
 * Wraps an external ride SDK behind a process-wide singleton that handles sign-in and queries the
 * current ride and the ride history. The constructor builds one configuration and uses it for the
 * SDK setup and for mLoginManager. It also builds mRidesService if mLoginManager.b() already
 * holds. A successful login rebuilds the service, queries the current trip, tells the login
 * listener and refreshes the card. Ride results and errors reach every registered RideListener
 * through BackgroundExecutor, so callers get them asynchronously and never on the calling thread.
 */
package com.samsung.android.app.spage.cardfw.internalcpi.datasource.uber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.card.uber.UberCardRefresher;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.thread.ThreadUtils;
import com.samsung.android.app.spage.cardfw.cpi.pkg.PackageUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.security.decode.ClientIdDecoder;
import com.samsung.android.app.spage.common.util.context.AppContextHolder;
import com.samsung.android.app.spage.common.util.thread.BackgroundExecutor;
import com.uber.sdk.android.core.auth.c_2;
import com.uber.sdk.android.core.auth.f;
import com.uber.sdk.android.core.b_2;
import com.uber.sdk.core.auth.e;
import com.uber.sdk.rides.client.d_2;
import com.uber.sdk.rides.client.model.Ride;
import com.uber.sdk.rides.client.model.UserActivityPage;
import com.uber.sdk.rides.client.services.RidesService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import retrofit2.Response;

public class UberSsoClient {
    private static final String TAG = "UberSsoClient";
    private static final int CODE_UNAUTHORIZED = 401;

    private final f mLoginManager;
    /**
     * Stays null until initService finds mLoginManager.b() true. Both queries treat null as "not
     * authenticated" and report an authentication error.
     */
    private RidesService mRidesService;
    private static volatile UberSsoClient sInstance;
    private final List<RideListener> mListeners = new ArrayList<>();
    /**
     * Held weakly so this long-lived singleton does not keep the login activity alive.
     * setLoginResult drops the result once the activity is collected.
     */
    private WeakReference<Activity> mActivityRef = new WeakReference<>(null);
    private LoginListener mLoginListener = null;
    /**
     * Allows only one current-ride request in flight. It is set under the lock on this and cleared
     * in the worker's finally block. It is volatile so that clear is seen by later callers.
     */
    private volatile boolean mIsOnRequest = false;

    public interface HistoryListener {
        void onResult(UserActivityPage page);
    }

    public interface LoginListener {
        void onLoginSuccess(boolean success);
    }

    public interface RideListener {
        void onUpdate(boolean hasTrip, Ride ride);
        void onError(boolean isAuthenticationError);
    }

    /**
     * Double-checked locking: sInstance is volatile, so a thread that skips the lock still sees a
     * fully built instance. The application context comes from AppContextHolder, not from any
     * caller.
     */
    public static UberSsoClient getInstance() {
        if (sInstance == null) {
            synchronized (UberSsoClient.class) {
                if (sInstance == null) {
                    sInstance = new UberSsoClient(AppContextHolder.get());
                }
            }
        }

        return sInstance;
    }

    private UberSsoClient(final Context context) {
        // The same configuration object goes to b_2.a and to mLoginManager, so both use the same
        // decoded client id, production environment and two scopes.
        final d_2 configuration = new d_2.a_2()
                .a(ClientIdDecoder.decode(UberDeepLink.CLIENT_ID))
                .a(d_2.c_2.PRODUCTION)
                .a(Arrays.asList(e.ALL_TRIPS, e.HISTORY))
                .a();

        b_2.a(configuration);

        com.uber.sdk.android.core.auth.e callback =
                new com.uber.sdk.android.core.auth.e() {
                    @Override
                    public void onLoginCancel() {
                        AppLog2.d(TAG, "onLoginCancel");
                        notifyLoginStatus(false);
                    }

                    @Override
                    public void onLoginError(c_2 error) {
                        AppLog2.d(TAG, "onLoginError", error.a());
                        notifyLoginStatus(false);
                    }

                    @Override
                    public void onLoginSuccess(com.uber.sdk.core.auth.a_2 accessToken) {
                        AppLog2.d(TAG, "onLoginSuccess");

                        // The service is rebuilt first so that queryCurrentTrip runs with the new
                        // login rather than hitting the null-service branch.
                        initService();
                        queryCurrentTrip();

                        notifyLoginStatus(true);

                        UberCardRefresher uberCardRefresher = new UberCardRefresher(context);
                        uberCardRefresher.refresh();
                    }

                    @Override
                    public void onAuthorizationCodeReceived(String authCode) {
                        AppLog2.d(TAG, "onAuthorizationCodeReceived");
                    }
                };

        // 2100 is the request code of the login activity result
        mLoginManager = new f(
                new com.uber.sdk.android.core.auth.a_2(context),
                callback,
                configuration,
                2100);

        // If mLoginManager.b() already holds at construction, queries work without login ever
        // being called.
        initService();
    }

    private void initService() {
        if (mLoginManager.b()) {
            mRidesService = com.uber.sdk.rides.client.e.a(mLoginManager.a())
                    .a().a();

            AppLog2.i(TAG, "init service", mRidesService != null);
        }
    }

    public boolean getIsAuthenticated() {
        return mLoginManager.b();
    }

    /**
     * Forwards the result with request code 2100, matching the code given to mLoginManager. It
     * does nothing if login was never called or its activity is gone.
     */
    public void setLoginResult(int resultCode, Intent data) {
        final Activity activity = mActivityRef.get();
        if (activity != null) {
            mLoginManager.a(activity, 2100, resultCode, data);
        }
    }

    public void login(final Activity activity) {
        // The reference is replaced on each call, so only the most recent login activity can
        // receive the result.
        mActivityRef = new WeakReference<>(activity);
        mLoginManager.a(activity);
    }

    /**
     * Runs the request synchronously on the calling thread. Every failure path calls the listener
     * with null. A null service also sends onError(true) to the ride listeners.
     */
    public void queryHistory(final HistoryListener listener) {
        AppLog2.i(TAG, "queryHistory()");

        if (mRidesService == null) {
            AppLog2.i(TAG, "not authenticated. no ride service");
            notifyError(true);
            listener.onResult(null);
        } else {
            try {
                Response<UserActivityPage> response = mRidesService.getUserActivity(0, 50).execute();
                if (!response.isSuccessful()) {
                    listener.onResult(null);
                } else {
                    final UserActivityPage page = response.body();
                    // A body without activities is handled like a failed response, so a non-null
                    // page always has a non-null activity list.
                    if (page == null || page.getUserActivities() == null) {
                        listener.onResult(null);
                    } else {
                        listener.onResult(page);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                listener.onResult(null);
            }
        }
    }

    public void queryCurrentTrip() {
        AppLog2.i(TAG, "queryCurrentTrip()");

        // If that package is not installed, listeners get onUpdate(false, null) and no network
        // call is made.
        if (!PackageUtils.isPackageInstalled(AppContextHolder.get().getPackageManager(), "com.ubercab")) {
            notifyUpdate(false, null);
        } else if (mRidesService == null) {
            AppLog2.i(TAG, "not authenticated. no ride service");
            notifyError(true);
        } else {
            // The check and the set share one lock so two callers cannot both start a request. The
            // losing caller returns without notifying anyone.
            synchronized (this) {
                if (mIsOnRequest) {
                    AppLog2.i(TAG, "already on request");
                    return;
                }

                mIsOnRequest = true;
            }
            ThreadUtils.execute(() -> {
                try {
                    AppLog2.d(TAG, "execute current ride");
                    Response<Ride> response = mRidesService.getCurrentRide().execute();
                    // Only 401 counts as an authentication error. For example, a 500 response has
                    // a null body, falls through, and listeners get onUpdate(false, null).
                    if (!response.isSuccessful() && response.code() == CODE_UNAUTHORIZED) {
                        AppLog2.d(TAG, "response is not successful", response.isSuccessful(), response.code());
                        notifyError(true);
                        return;
                    }

                    final Ride ride = response.body();

                    // A successful response with no body means there is no current trip.
                    notifyUpdate(ride != null, ride);

                    Optional.ofNullable(ride)
                            .map(Ride::getDriver)
                            .ifPresent(d -> {
                                AppLog2.i(TAG, "driver",
                                        d.getName(), d.getPhoneNumber(), d.getSmsNumber()
                                );
                            });

                    Optional.ofNullable(ride)
                            .map(Ride::getVehicle)
                            .ifPresent(v -> {
                                AppLog2.i(TAG, "vehicle",
                                        v.getMake(), v.getModel(), v.getLicensePlate());
                            });
                } catch (IOException e) {
                    AppLog2.d(TAG, "could not execute current ride");
                    // A network failure is reported as a non-authentication error. That lets
                    // listeners tell it apart from the 401 and null-service cases.
                    notifyError(false);
                } finally {
                    // This runs after the early 401 return as well, so the next queryCurrentTrip
                    // is never blocked.
                    mIsOnRequest = false;
                }
            });
        }
    }

    public void setLoginListener(LoginListener listener) {
        mLoginListener = listener;
    }

    private void notifyLoginStatus(boolean success) {
        // mLoginListener is read when the task runs, not when it is queued. A listener set or
        // cleared in between gets or misses the result.
        BackgroundExecutor.execute(() -> {
            if (mLoginListener != null) {
                mLoginListener.onLoginSuccess(success);
            }
        });
    }

    public void addListener(RideListener listener) {
        synchronized (mListeners) {
            // Duplicates are ignored, so a listener is called once per event even if it is added
            // twice.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(RideListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    private void notifyUpdate(boolean hasTrip, Ride ride) {
        BackgroundExecutor.execute(() -> {
            // Callbacks run while holding the mListeners lock. addListener and removeListener from
            // other threads wait until delivery finishes.
            synchronized (mListeners) {
                for (RideListener l : mListeners) {
                    l.onUpdate(hasTrip, ride);
                }
            }
        });
    }

    private void notifyError(boolean isAuthenticationError) {
        // Uses the same lock and thread handoff as notifyUpdate, but the two are queued
        // separately. For example, an error and an update queued close together may reach
        // listeners in either order, depending on BackgroundExecutor.
        BackgroundExecutor.execute(() -> {
            synchronized (mListeners) {
                for (RideListener l : mListeners) {
                    l.onError(isAuthenticationError);
                }
            }
        });
    }
}

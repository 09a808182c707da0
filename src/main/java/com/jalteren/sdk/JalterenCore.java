/*
 * Keeps the SDK's process-wide state in static fields and drives its lifecycle: initialize checks
 * location permissions, builds and starts the components, registers them with AlertRegistry and
 * the geolocation controller, and reset tears them down under the same lock. Readiness needs both
 * the initialized and authenticated flags, and the authentication provider's callbacks move these
 * along; ready and authentication listeners are always notified by posts to the main-thread
 * handler. endTrackingSession schedules a switch into passive mode, which stops activity
 * recognition, and resumeTrackingSession or a repeat initialize cancels it or leaves it. The
 * remaining static getters hand out a new manager object on each call.
 */
package com.jalteren.sdk;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalteren.sdk.autotelligent.AutoTelligentController;
import com.jalteren.sdk.activityrecognition.ActivityRecognitionController;
import com.jalteren.sdk.authentication.AuthenticationProvider;
import com.jalteren.sdk.geolocation.DefaultLocationSource;
import com.jalteren.sdk.geolocation.LocationSource;
import com.jalteren.sdk.eventlog.EventLogger;
import com.jalteren.sdk.heartbeat.SdkReportingHelper;
import com.jalteren.sdk.model.GeoPoint;
import com.jalteren.sdk.phs.PhsTracker;
import com.jalteren.sdk.proguard.Keep;
import com.jalteren.sdk.proguard.KeepImplementations;
import com.jalteren.sdk.proguard.KeepName;
import com.jalteren.sdk.proguard.KeepPublicMembers;
import com.jalteren.sdk.stats.StatsManager;
import com.jalteren.sdk.transport.RequestBuilder;
import com.jalteren.sdk.transport.TransportManager;
import com.jalteren.sdk.utils.Security;
import com.jalteren.sdk.utils.UserPreferences;
import com.jalteren.sdk.utils.WakelockPool;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * The <b>JalterenCore</b> class contains JALTEREN environment state and
 * initializes initial components.
 * </p>
 */
@KeepName
@KeepPublicMembers
public final class JalterenCore {

    /**
     * Equal to Integer.MIN_VALUE, the smallest int.
     */
    public static final int NO_VALUE = -2147483648;

    private static final Logger logger = LoggerFactory.getLogger(JalterenCore.class);
    /** Handler to update environment component **/
    private static Handler handler;
    /**
     * Used as the monitor for initialize and reset and returned by getInstance; it has no
     * per-instance state.
     */
    private static final JalterenCore instance = new JalterenCore();
    private static Context context;

    private static Configuration config;

    /**
     * Ready means both flags are true; checkIsJalterenReady and addOnJalterenReadyListener test
     * both.
     */
    private static final AtomicBoolean isAuthenticated = new AtomicBoolean(false);
    private static final AtomicBoolean isInitialized = new AtomicBoolean(false);

    private static AuthenticationProvider authenticationProvider;
    private static AutoTelligentController autoTelligentController;
    private static StatsManager statsManager;
    private static ActivityRecognitionController activityRecognition;
    private static SdkReportingHelper heartbeatController;
    /**
     * Non-null only while a sign-out started by a refresh-token failure is pending, so repeated
     * failures issue just one request.
     */
    private static ICancellable signOutRequest;

    /**
     * Ready listeners are one-shot and are cleared after they fire, while authentication listeners
     * stay registered; copy-on-write lists let the main-thread loops iterate while other threads
     * add or remove.
     */
    private static final CopyOnWriteArrayList<OnJalterenReadyListener> onReadyListeners = new CopyOnWriteArrayList<OnJalterenReadyListener>();
    private static final CopyOnWriteArrayList<AuthenticationListener> authenticationListeners = new CopyOnWriteArrayList<AuthenticationListener>();

    /**
     * 10 * 1000 = 10000 ms, so passive mode begins 10 seconds after the last endTrackingSession
     * call.
     */
    private static long SESSION_PAUSE_TIME_MS = 10*1000;

    /**
     * Set by endSessionRunnable through enablePassiveMode; cleared by disablePassiveMode and
     * reset.
     */
    private static boolean isInPassiveMode = false;

    /**
     * Registered with the provider in initialize and removed in reset.
     */
    private static final AuthenticationProvider.AuthenticationListener AUTHENTICATION_LISTENER =
            new AuthenticationProvider.AuthenticationListener() {
                @Override
                public void onAuthenticated(final String token) {
                    // Only the false-to-true change runs the full ready check, which also notifies
                    // authentication listeners; later authentications notify authentication
                    // listeners alone, and only while initialized.
                    if (isAuthenticated.compareAndSet(false, true)) {
                        checkIsJalterenReady();
                    }
                    else if (isInitialized.get()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (AuthenticationListener listener : authenticationListeners) {
                                    listener.onAuthenticated();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAuthenticationFailed(Error error) {
                }

                @Override
                public void onRefreshTokenFailed() {
                    // A failed token refresh marks the SDK unauthenticated and starts a sign-out.
                    handleRefreshTokenFailure();
                }
            };

    /**
     * Initialize JalterenCore
     * Shortcut initialization
     * @param context - application context
     */
    public static void initialize(Context context) {
        // When already initialized, this shortcut rebuilds nothing: it cancels a pending end of
        // session and leaves passive mode. Otherwise it runs a full initialization with a default
        // Configuration built from the context.
        if (isInitialized.get()) {
            handler.removeCallbacks(endSessionRunnable);
            if (isInPassiveMode) {
                disablePassiveMode(context);
            }
        }
        else {
            initialize(context, new Configuration.Builder(context).build());
        }

    }

    /**
     * Initialize JalterenCore
     *
     * @param context - application context
     * @param config  - configuration instance
     */
    public static void initialize(Context context, Configuration config) {
        // Created once on the main looper and never cleared by reset, so every listener callback
        // runs on the main thread across reinitializations.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.removeCallbacks(endSessionRunnable);

        // Same monitor as reset, so a concurrent reset cannot interleave with setup; the nested
        // reset call reenters it on the same thread.
        synchronized (instance) {
            if (isInitialized.get()) {
                reset();
            }
            // Both permissions are required. The check runs after the reset above, so a failed
            // check on a reinitialization leaves the SDK uninitialized.
            if (!Security.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    !Security.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                throw new SecurityException("Client must have ACCESS_COARSE_LOCATION and " +
                        "ACCESS_FINE_LOCATION permission to use the JALTEREN SDK");
            }
            // Only the application context is kept, not the caller's context.
            JalterenCore.context = context.getApplicationContext();
            JalterenCore.config = config;

            authenticationProvider = new AuthenticationProvider(JalterenCore.context);

            WakelockPool.initialize(JalterenCore.context);

            // Preferences must load before the transport setup below reads the HTTP stack from
            // them.
            UserPreferences.load(JalterenCore.context);

            EventLogger.initialize();

            TransportManager.getInstance().initialize(JalterenCore.context, UserPreferences.getHttpStack(), authenticationProvider);

            AlertRegistry.register(TransportManager.getInstance());

            // Seeded from a stored token, so the ready check at the end can fire at once without
            // waiting for a new authentication.
            isAuthenticated.set(authenticationProvider.hasAccessToken());

            authenticationProvider.addListener(AUTHENTICATION_LISTENER);

            // The geolocation controller is a singleton; it is started only if it isn't already
            // running, and a location source already set is kept.
            if (!GeolocationController.getInstance().isRunning()) {
                GeolocationController.getInstance().start();
            }
            if (GeolocationController.getInstance().getLocationSource() == null) {
                GeolocationController.getInstance().setLocationSource(new DefaultLocationSource(JalterenCore.context, "JALTEREN_SDK"));
            }

            // Activity recognition is started only outside passive mode.
            if(!isInPassiveMode) {
                startActivityRecognition(JalterenCore.context);
            }


            // The user location listener is optional and feeds on the same geolocation updates as
            // the other components.
            if (config.isUserLocationMonitoringEnabled()) {
                UserLocationListener userLocationListener = new UserLocationListener();
                GeolocationController.getInstance().addLocationListener(userLocationListener);
                AlertRegistry.register(userLocationListener);
            }

            autoTelligentController = new AutoTelligentController(JalterenCore.context);
            autoTelligentController.start();
            GeolocationController.getInstance().addLocationListener(autoTelligentController);
            AlertRegistry.register(autoTelligentController);

            if (config.isAnalyticsCollectionEnabled()) {
                statsManager = new StatsManager(JalterenCore.context);
                statsManager.start();
                AlertRegistry.register(statsManager);
            }

            // startActivityRecognition ran before autoTelligentController existed, so it could not
            // attach it; this attaches it now.
            if(activityRecognition != null) {
                activityRecognition.addActivityChangeListener(autoTelligentController);
            }
            AlertRegistry.register(PhsTracker.getInstance());
            AlertRegistry.register(GeolocationController.getInstance());

            heartbeatController = new SdkReportingHelper(JalterenCore.context);
            heartbeatController.start();
            AlertRegistry.register(heartbeatController);

            // Set only after every component is in place, so isReady and the ready check never see
            // a half-built SDK.
            isInitialized.set(true);

            // Notifies listeners right away if a stored token already authenticated the SDK.
            checkIsJalterenReady();

            EventLogger.logEvent(100);
        }
    }

    /**
     * Obtains the application context
     *
     * @return - application context
     */
    static Context getAppContext() {
        return context;
    }

    /**
     * Obtains the location controller
     *
     * @return - location controller
     */
    static GeolocationController getGeolocationController() {
        return GeolocationController.getInstance();
    }

    /**
     * Invalidates SDK environment
     */
    public static void reset() {
        // Does nothing unless initialized; takes the same lock as initialize.
        synchronized (instance) {
            if (isInitialized.get()) {
                EventLogger.logEvent(101);
                EventLogger.release();
                if(handler != null){
                    handler.removeCallbacks(endSessionRunnable);
                }

                // Detached before the provider reference is dropped so old provider callbacks no
                // longer reach this class.
                authenticationProvider.removeListener(AUTHENTICATION_LISTENER);

                isInPassiveMode = false;

                // Stopped and dropped so the next initialize or startActivityRecognition creates a
                // fresh controller.
                if( activityRecognition != null ) {
                    activityRecognition.removeActivityChangeListener(autoTelligentController);
                    activityRecognition.stop();
                    activityRecognition = null;
                }

                // A pending sign-out is cancelled so its callbacks are never reached.
                if (signOutRequest != null) {
                    signOutRequest.cancel();
                    signOutRequest = null;
                }

                AlertRegistry.clear();
                WakelockPool.releaseAll();

                autoTelligentController = null;
                statsManager = null;

                authenticationProvider = null;
                config = null;

                context = null;

                // Cleared last, after all state is dropped.
                isInitialized.set(false);
            }
        }
    }

    /**
     * The recognition controller is stopped but kept, so disablePassiveMode can restart the same
     * object; driving is also cleared.
     */
    private static void enablePassiveMode() {
        stopActivityRecognition();
        setDriving(false);
        isInPassiveMode = true;
    }

    /**
     * startActivityRecognition creates the controller if reset dropped it.
     */
    private static void disablePassiveMode(Context context) {
        startActivityRecognition(context);
        isInPassiveMode = false;
    }

    /**
     * The null check collapses repeated refresh failures into one sign-out; whether it succeeds or
     * fails, the pending request is cleared and listeners are told to sign in again.
     */
    private static void handleRefreshTokenFailure() {
        isAuthenticated.set(false);
        if (signOutRequest == null) {
            signOutRequest = getUserManager().signOut(new UserManager.UserSignOutListener() {
                @Override
                public void onResult(Boolean result) {
                    signOutRequest = null;
                    notifyReauthenticationRequired();
                }

                @Override
                public void onError(Error error) {
                    signOutRequest = null;
                    notifyReauthenticationRequired();
                }
            });
        }
    }

    /**
     * Posted to the main thread and skipped when not initialized.
     */
    private static void notifyReauthenticationRequired() {
        if (isInitialized.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AuthenticationListener listener : authenticationListeners) {
                        listener.onReauthenticationRequired();
                    }
                }
            });
        }
    }

    /**
     * Same as endTrackingSession().
     */
    public static void shutdown() {
        // Only schedules passive mode; the message shows the delay in seconds, 10000 / 1000 = 10.
        logger.debug("Request to shutdown. Scheduling shutdown in: "
                + (SESSION_PAUSE_TIME_MS / 1000) + " sec");
        endTrackingSession();
    }

    /**
     * Obtains the SDK instance
     *
     * @return - JalterenCore instance
     */
    public static JalterenCore getInstance() {
        return instance;
    }

    public static void setLocationSource(LocationSource source) {
        GeolocationController.getInstance().setLocationSource(source);
    }

    public static void setDriving(boolean isDriving) {
        GeolocationController.getInstance().setDriving(isDriving);
    }

    /**
     * Static synchronized locks JalterenCore.class, not the instance lock that initialize and reset
     * hold.
     */
    public static synchronized void startActivityRecognition(Context context) {
        // The controller is created lazily and attached to autoTelligentController if that exists;
        // start is called every time, even on an existing controller.
        if (activityRecognition == null) {
            activityRecognition = new ActivityRecognitionController(context);
            if(autoTelligentController != null) {
                activityRecognition.addActivityChangeListener(autoTelligentController);
            }
        }

        activityRecognition.start();
    }

    /**
     * Stops but keeps the controller.
     */
    public static synchronized void stopActivityRecognition() {
        if (activityRecognition != null) {
            activityRecognition.stop();
        }
    }

    /**
     * Signal SDK that active user session is finished.
     * The SDK enters passive mode after SESSION_PAUSE_TIME_MS.
     */
    public static void endTrackingSession() {
        // Without a handler, initialize has never run, so nothing is scheduled.
        if (handler == null) {
            return;
        }
        // Removing first restarts the timer instead of stacking runs: calls at 0 s and 4 s enter
        // passive mode at 14 s.
        handler.removeCallbacks(endSessionRunnable);
        handler.postDelayed(endSessionRunnable, SESSION_PAUSE_TIME_MS);
    }

    private static Runnable endSessionRunnable = new Runnable() {
        @Override
        public void run() {
            enablePassiveMode();
        }
    };

    /**
     * Signal SDK that active user session started.
     *
     * @param context - application context
     */
    public static void resumeTrackingSession(Context context) {
        // Cancels the pending switch; initialize(context) then leaves passive mode if initialized,
        // or runs a full initialization if not.
        if (handler != null) {
            handler.removeCallbacks(endSessionRunnable);
        }
        initialize(context);
    }

    /**
     * Obtains the current SDK configuration instance
     *
     * @return - configuration
     */
    public static Configuration getConfiguration() {
        return config;
    }

    /**
     * Indicates whether SDK is ready for use
     *
     * @return - true, if ready; false otherwise
     */
    public static boolean isReady() {
        // Checks the provider's live token rather than the isAuthenticated flag, so it returns
        // false once the token is gone.
        return authenticationProvider != null && authenticationProvider.hasAccessToken() && isInitialized.get();
    }

    /**
     * Indicates whether SDK initialized with relevant configuration
     *
     * @return - true, if initialized; false otherwise
     */
    public static boolean isInitialized() {
        return isInitialized.get();
    }

    /**
     * Add listener to get notified when authentication state changes.
     *
     * @param listener - AuthenticationListener to add.
     * @return True if listener was added, False otherwise.
     */
    public static boolean addAuthenticationListener(AuthenticationListener listener) {
        // Returns false for null or for a listener already in the list.
        return listener != null
                && !authenticationListeners.contains(listener)
                && authenticationListeners.add(listener);
    }

    /**
     * Remove previously added authentication listener
     *
     * @param listener - AuthenticationListener to remove.
     * @return True if listener was removed, False otherwise.
     */
    public static boolean removeAuthenticationListener(AuthenticationListener listener) {
        return listener != null && authenticationListeners.remove(listener);
    }

    /**
     * The listener interface for receiving <i>on SDK ready</i> events.
     */
    @Keep
    @KeepImplementations
    public interface OnJalterenReadyListener {

        /**
         * This method is called when SDK is authenticated and initialized.
         */
        public void onJalterenReady();
    }

    /**
     * Callbacks arrive on the main thread through the handler.
     */
    @Keep
    public interface AuthenticationListener {

        /**
         * This method is called when SDK successfully authenticated.
         */
        public void onAuthenticated();

        /**
         * This method is called when SDK fail refreshing token.
         * SignIn required to continue
         */
        public void onReauthenticationRequired();
    }

    /**
     * Adds the on jalteren ready listener.
     *
     * @param listener - listener to add
     * @return True if listener was added
     * False otherwise
     */
    public static boolean addOnJalterenReadyListener(final OnJalterenReadyListener listener) {
        boolean result = false;
        if (listener != null) {
            // When already ready, the listener is not stored; it is called once through a post,
            // and the result is the return value of handler.post.
            if (isInitialized.get() && isAuthenticated.get()) {
                result = handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onJalterenReady();
                    }
                });
            } else if (!onReadyListeners.contains(listener)) {
                // Otherwise it waits in the one-shot list, and a duplicate returns false.
                result = onReadyListeners.add(listener);
            }
        }
        return result;
    }

    /**
     * Removes previously added on jalteren ready listener
     *
     * @param listener - listener to remove
     * @return True if listener was removed.
     */
    public static boolean removeOnJalterenReadyListener(OnJalterenReadyListener listener) {
        return listener != null && onReadyListeners.remove(listener);
    }

    /**
     * Each time both flags are true, pending ready listeners fire once and are cleared, then every
     * authentication listener is told about the authentication.
     */
    private static void checkIsJalterenReady() {
        if (isAuthenticated.get() && isInitialized.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnJalterenReadyListener listener : onReadyListeners) {
                        listener.onJalterenReady();
                    }
                    onReadyListeners.clear();

                    for (AuthenticationListener listener : authenticationListeners) {
                        listener.onAuthenticated();
                    }
                }
            });
        }
    }

    /**
     * Builds a request through RequestBuilder and turns its Volley callbacks into calls on the
     * caller's listener; the returned handle can cancel it.
     */
    public static ICancellable invokeService(
            String endpoint,
            Map<String, Object> requestParameters,
            GeoPoint targetOrigin,
            final IDataResponseListener<String> listener) {

        // Preconditions: initialized, non-empty endpoint, and non-null listener. Each failure
        // throws JalterenException.
        if (!isInitialized()) {
            throw new JalterenException(JalterenException.NOT_INITIALIZED);
        }
        if (TextUtils.isEmpty(endpoint)) {
            // The endpoint value itself is passed, so a null endpoint gives the message "Parameter
            // is null or empty. Parameter: 'null'."
            throw JalterenException.getParameterNullException(endpoint);
        }
        if (listener == null) {
            throw JalterenException.getCallbackRequiredException();
        }

        return new RequestBuilder()
                .setEndpoint(endpoint)
                .setParameters(requestParameters)
                .setOrigin(targetOrigin)
                .setListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResult(response);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Volley errors reach the caller wrapped in a new Error.
                        listener.onError(new Error(volleyError));
                    }
                })
                .execute();
    }

    /**
     * Obtains the authentication provider
     *
     * @return - authentication provider
     */
    public static AuthenticationProvider getAuthenticator() {
        // Null before initialization and after reset.
        return authenticationProvider;
    }

    /**
     * Obtains the user manager
     *
     * @return - user manager
     */
    public static UserManager getUserManager() {
        // Every manager getter builds a new object on each call; none is cached.
        return new UserManager();
    }

    /**
     * Obtains the alerts manager
     *
     * @return - alerts manager
     */
    public static AlertsManager getAlertsManager() {
        return new AlertsManager();
    }

    /**
     * Obtains the analytics manager
     *
     * @return - analytics manager
     */
    public static AnalyticsManager getAnalyticsManager() {
        return new AnalyticsManager();
    }

    /**
     * Obtains the traffic manager
     *
     * @return - traffic manager
     */
    public static TrafficManager getTrafficManager() {
        return new TrafficManager();
    }

    /**
     * Obtains the tile manager
     *
     * @return - tile manager
     */
    public static TileManager getTileManager() {
        return new TileManager();
    }

    /**
     * Obtains the parking manager
     *
     * @return - parking manager
     */
    public static ParkingManager getParkingManager() {
        return new ParkingManager();
    }

    /**
     * Obtains the route manager
     *
     * @return - route manager
     */
    public static RouteManager getRouteManager() {
        return new RouteManager();
    }

    /**
     * Obtains the location manager
     *
     * @return - location manager
     */
    public static LocationsManager getLocationsManager() {
        return new LocationsManager();
    }

    /**
     * Obtains the traffic incidents manager
     *
     * @return - incidents manager
     */
    public static IncidentsManager getIncidentsManager() {
        return new IncidentsManager();
    }

    public static GasStationManager getGasStationManager() {
        return new GasStationManager();
    }

    public static CityInfoManager getCityInfoManager() {
        return new CityInfoManager();
    }

    public static CompositeTileManager getCompositeTileManager() {
        return new CompositeTileManager();
    }

    public static ServiceAvailabilityManager getServiceAvailabilityManager() {
        return new ServiceAvailabilityManager();
    }

    public static TripLibraryManager getTripLibraryManager() {
        return new TripLibraryManager();
    }

    public static SearchManager getSearchManager() {
        return new SearchManager();
    }

    public static TripManager getTripManager() {
        return new TripManager();
    }

    public static CameraManager getCameraManager() {
        return new CameraManager();
    }

    public static ItineraryManager getItineraryManager() {
        return new ItineraryManager();
    }

    public static VehicleStateManager getVehicleStateManager() {
        return new VehicleStateManager();
    }

    public static UserPropertyManager getUserPropertyManager() {
        return new UserPropertyManager();
    }

    /**
     * Throws JalterenException when not initialized.
     */
    public static String getSupportId() {
        if (!isInitialized()) {
            throw new JalterenException(JalterenException.NOT_INITIALIZED);
        }
        // Joined with a hyphen: user id "u1" and install id "i9" give "u1-i9".
        return getAuthenticator().getUserId() + "-" + config.getInstallUniqueId();
    }
}

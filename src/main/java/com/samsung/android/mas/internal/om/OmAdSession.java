/*
 * Wraps one OM SDK ad session for one ad. The constructor initialises the SDK, then builds the
 * session and its AdEvents; any failure leaves both null, and the public methods then do nothing.
 * startSession registers the view, starts the session and resumes the listeners, in that order.
 * endSession pauses the listeners and finishes the session. Subclasses supply the configuration,
 * the listener set and the loaded event. Views passed to registerViews become friendly
 * obstructions only when a view is next registered.
 */
package com.samsung.android.mas.internal.om;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.samsung.adsession.AdEvents;
import com.iab.omid.library.samsung.adsession.AdSession;
import com.iab.omid.library.samsung.adsession.AdSessionConfiguration;
import com.iab.omid.library.samsung.adsession.AdSessionContext;
import com.iab.omid.library.samsung.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.samsung.adsession.Partner;
import com.iab.omid.library.samsung.adsession.VerificationScriptResource;
import com.samsung.android.mas.internal.adevent.AdEventListener;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.DevLogPrefs;
import com.samsung.android.mas.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class OmAdSession {
    /**
     * Null after a creation failure or endSession; startSession and getEventListeners check it
     * first.
     */
    AdSession adSession;
    AdEvents adEvents;
    final List<VerificationScriptResource> verificationScripts;
    /**
     * Filled on the first getEventListeners call and reused afterwards; startSession resumes these
     * and endSession pauses them.
     */
    final List<PausableEventListener> eventListeners;
    final WeakViewRegistry viewRegistry;
    /**
     * Guards adSession.start and startAdSession so they run once; later startSession calls only
     * re-register the view.
     */
    boolean started;

    public OmAdSession(Context context,
                       List<VerificationScriptResource> verificationScripts) {
        // Must come first: createSessionContext reads the script that OmSdkManager loads here.
        initOmSdk(context);

        // Copied before createAdSession, because createSessionContext reads this field.
        this.verificationScripts = new ArrayList<>(verificationScripts);
        this.eventListeners = new ArrayList<>();
        this.viewRegistry = new WeakViewRegistry();

        // Order matters: createAdEvents returns null unless adSession was created first.
        adSession = createAdSession();
        adEvents = createAdEvents();
    }

    private AdSession createAdSession() {
        AdSessionConfiguration config = createConfig();
        AdSessionContext adSessionContext = createSessionContext();

        try {
            return AdSession.createAdSession(config, adSessionContext);
        } catch (Exception e) {
            Logger.logError("OmSession", e.getMessage());
        }

        return null;
    }

    private AdEvents createAdEvents() {
        if (adSession == null) {
            return null;
        }

        return AdEvents.createAdEvents(adSession);
    }

    public abstract AdSessionConfiguration createConfig();

    private AdSessionContext createSessionContext() {
        return AdSessionContext.createNativeAdSessionContext(
                Partner.createPartner("Samsung", "7.20.1"),
                OmSdkManager.getScript(),
                verificationScripts,
                null,
                null);
    }

    public abstract List<PausableEventListener> createEventListeners(AdSession adSession,
                                                                     AdEvents adEvents);

    public abstract void startAdSession(AdEvents adEvents);

    public void startSession(View view) {
        if (view == null) {
            Logger.logDebug("OmSession", "View is null");

            return;
        }

        if (adSession == null || adEvents == null) {
            Logger.logDebug("OmSession", "AdSession is null due to already finished or error with WebView");

            return;
        }

        DebugLog.logLongInChunks("OmSession", "AdSession is started = " + adSession.getAdSessionId()
                + ", registerAdView = " + view + ", already started? = "
                + started);

        if (started) {
            Logger.logDebug("OmSession", "AdSession is already started, just registerAdView");
            registerAdView(view);

            return;
        }

        // Set before the SDK calls, so a second startSession never starts the session twice, even
        // if a call below throws.
        started = true;

        // The view is registered before start, then listeners are resumed last, so events arriving
        // before this point are dropped.
        registerAdView(view);

        adSession.start();

        startAdSession(adEvents);

        resumeListeners();
    }

    private void initOmSdk(Context context) {
        OmSdkManager.initialize(context);
    }

    private void registerAdView(View view) {
        adSession.registerAdView(view);

        // Obstructions are rebuilt after every registerAdView from the views still alive in the
        // registry.
        resetFriendlyObstructions();

        addObstructionListener(view.getContext());
    }

    private void resetFriendlyObstructions() {
        // Take the live views first; clear then drops dead references, and only the views still
        // alive are added again.
        List<View> oldViews = viewRegistry.getViews();
        viewRegistry.clear();
        adSession.removeAllFriendlyObstructions();

        for (View v : oldViews) {
            if (v == null) {
                continue;
            }

            adSession.addFriendlyObstruction(v, FriendlyObstructionPurpose.OTHER, null);
        }
    }

    private void pauseListeners() {
        for (PausableEventListener pel : eventListeners) {
            pel.pause();
        }
    }

    private void resumeListeners() {
        for (PausableEventListener pel : eventListeners) {
            pel.resume();
        }
    }

    public void endSession() {
        // Pausing first means events already posted to the main thread are dropped when they run.
        pauseListeners();

        if (adSession != null) {
            adSession.finish();
            // Nulling the session makes a second endSession, and any later startSession or
            // getEventListeners, a no-op.
            adSession = null;
        }
    }

    public List<AdEventListener> getEventListeners() {
        if (adSession == null || adEvents == null) {
            Logger.logDebug("OmSession", "AdSession is null due to already finished or error with WebView");

            return new ArrayList<>();
        }

        // Listeners are created once; later calls return the same instances.
        if (eventListeners.isEmpty()) {
            eventListeners.addAll(createEventListeners(adSession, adEvents));
        }

        // A fresh list each time, so callers cannot change the internal one.
        return new ArrayList<>(eventListeners);
    }

    private void addObstructionListener(Context context) {
        // The obstruction callback is set only when the debug preference is on.
        if (!DevLogPrefs.isObstructionLogEnabled(context)) {
            return;
        }

        adSession.setPossibleObstructionListener(this::onObstructionsDetected);
    }

    private void onObstructionsDetected(String s, List<View> views) {
        Logger.logDebug("OmSession", "onPossibleObstructionsDetected, s = " + s);
        for (View view : views) {
            Logger.logDebug("OmSession", "onPossibleObstructionsDetected, view = " + view);
        }

        // The listener clears itself after the first report, so each registerAdView logs at most
        // one batch.
        adSession.setPossibleObstructionListener(null);
    }

    public void registerViews(List<View> views) {
        // Views are only stored here; they reach the SDK at the next registerAdView, so call this
        // before startSession.
        viewRegistry.addViews(views);
    }
}

/*
 * Keeps the most recent flight summary for a card and hands it to one callback. onInitialize
 * subscribes to the FlightDataManager singleton and to activity lifecycle events. It then loads at
 * once if the main activity is running, or else waits for onMainActivityStart; onResume asks the
 * manager to notify again only when it reports updated data. Summaries come back through
 * onFlightDataLoaded, are stored, and are forwarded to the weakly held callback, while
 * evaluateScores bases the card score on whether a summary is stored. onRelease removes both
 * subscriptions, so it pairs with onInitialize.
 */
package com.samsung.android.app.spage.card.region.china.saflight.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.saflight.data.FlightCardData.FlightSummary;
import com.samsung.android.app.spage.card.region.china.saflight.data.FlightDataManager;
import com.samsung.android.app.spage.card.region.china.saflight.data.FlightDataManager.FlightDataListener;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ActivityEventManager.LifecycleListener;
import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class SaFlightCardModel extends CardModel implements FlightDataListener {
    private static final float[] scoreWeights = new float[]{0.005F, 0.58F, 0.3F, 0.5F};
    private static final int[] emptyIds = new int[0];
    private FlightSummary flightData;
    /**
     * Held weakly so this model does not stop the callback from being collected; only one callback
     * is kept, and a later setListener replaces it.
     */
    private Reference<FlightDataCallback> listener;
    private final LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public synchronized void onMainActivityStart() {
            AppLog2.log("SaFlightCardModel", "onMainActivityStart()");
            FlightDataManager.getInstance().loadFlightData();
        }

        @Override
        public void onResume() {
            AppLog2.log("SaFlightCardModel", "onresume");
            // A resume with no updated data does nothing further; otherwise the manager is asked
            // to notify its listeners, which include this model once onInitialize has run.
            if (FlightDataManager.getInstance().isDataUpdated()) {
                AppLog2.log("SaFlightCardModel", "data is updated");
                FlightDataManager.getInstance().notifyDataUpdated();
            }
        }
    };

    public interface FlightDataCallback {
        void onFlightDataUpdated(FlightSummary flightSummary);
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected int[] getDataIds() {
        return emptyIds;
    }

    public SaFlightCardModel(int cardType) {
        super(cardType, R.string.card_name_saflight_reservation, 1, true, false);
    }

    /**
     * checkPrecondition is not read, and the result depends only on whether a summary is stored:
     * false with score 0.0 before any load or after a null summary, and true with 0.85 once one
     * arrives.
     */
    @Override
    protected void evaluateScores(boolean checkPrecondition) {
        AppLog2.log("SaFlightCardModel", "refreshAndEvaluateScores ");
        boolean noData;
        if (this.flightData == null) {
            noData = true;
        } else {
            noData = false;
        }
        if (noData) {
            updateScore(false, 0.0F, 1.0F, 28000, "No data");
        } else {
            updateScore(true, 0.85F, 1.0F, 28000, "have data");
        }
    }

    public void setListener(FlightDataCallback listener) {
        this.listener = new WeakReference<>(listener);
    }

    public FlightSummary getFlightData() {
        return this.flightData;
    }

    private void notifyFlightDataChanged(final FlightSummary flightData) {
        AppLog2.log("SaFlightCardModel", "SaFlightCardModel notifyCategoryListChange " + flightData);
        // Stored before forwarding, so getFlightData returns the new summary even when no callback
        // is set or it has been collected; a null summary clears the stored one.
        this.flightData = flightData;
        if (this.listener != null) {
            FlightDataCallback flightDataCallback = this.listener.get();
            if (flightDataCallback != null) {
                flightDataCallback.onFlightDataUpdated(flightData);
                AppLog2.log("SaFlightCardModel", "notifyCategoryListChange");
            }
        }
    }

    @Override
    public void onInitialize() {
        AppLog2.log("SaFlightCardModel", "SaFlightCardModel model initialize()");
        super.onInitialize();
        // Subscribing before loadFlightData lets this model receive a result that the load
        // delivers right away.
        FlightDataManager.getInstance().addListener(this);
        if (ActivityEventManager.getInstance().isMainActivityRunning()) {
            FlightDataManager.getInstance().loadFlightData();
        }
        ActivityEventManager.getInstance().registerListener(this.lifecycleListener);
    }

    @Override
    public void onRelease() {
        AppLog2.log("SaFlightCardModel", "release()");
        super.onRelease();
        FlightDataManager.getInstance().removeListener(this);
        ActivityEventManager.getInstance().unregisterListener(this.lifecycleListener);
    }

    @Override
    public String getTargetPackage() {
        return "com.samsung.android.app.sreminder";
    }

    @Override
    public void onFlightDataLoaded(FlightSummary flightInfo) {
        notifyFlightDataChanged(flightInfo);
    }
}

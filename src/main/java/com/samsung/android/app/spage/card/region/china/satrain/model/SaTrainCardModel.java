/*
 * Scores a train reservation card by whether train data has arrived, and forwards that data to one
 * weakly held listener. The model registers itself with the TrainManager singleton. Through a
 * lifecycle listener, it asks the manager for data when the main activity starts, and on resume
 * refreshes the data if the manager reports an update. Each change is stored as categoryList
 * before the listener is told, so getCategoryList and refreshScores see it afterwards. release
 * removes both registrations.
 */
package com.samsung.android.app.spage.card.region.china.satrain.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.region.china.satrain.data.TrainCardData;
import com.samsung.android.app.spage.card.region.china.satrain.data.TrainManager;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Train reservation card model.
 */

public final class SaTrainCardModel extends CardModel implements TrainManager.Listener {
    private static final float[] scoreWeights = {0.005f, 0.58f, 0.3f, 0.5f};
    private static final int[] EMPTY_IDS = new int[0];

    /**
     * Null until setListener is called, and after that a weak reference that may be cleared;
     * notifyCategoryListChange checks both cases.
     */
    private Reference<CategoryListListener> listener;
    /**
     * The latest info pushed by TrainManager; null means no data for scoring.
     */
    private TrainCardData.TrainInfo categoryList;

    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {
        @Override
        synchronized public void onMainActivityStart() {
            AppLog.debug("SaTrainCardModel", "onMainActivityStart()");
            TrainManager.getInstance().requestData();
        }

        @Override
        public void onResume() {
            AppLog.debug("SaTrainCardModel", "onresume");
            // On resume, data is refreshed only when the manager says it has changed, not every
            // time.
            if (TrainManager.getInstance().isDataUpdated()) {
                AppLog.debug("SaTrainCardModel", "data is updated");
                TrainManager.getInstance().refreshData();
            }
        }
    };

    public SaTrainCardModel(int id) {
        super(id, R.string.card_name_train_reservation, 1, true, false);
    }

    public void setListener(CategoryListListener listener) {
        this.listener = new WeakReference<CategoryListListener>(listener);
    }

    public TrainCardData.TrainInfo getCategoryList() {
        return categoryList;
    }

    /**
     * Notify TrainList Changed.
     */
    private void notifyCategoryListChange(TrainCardData.TrainInfo info) {
        AppLog.debug("SaTrainCardModel", "SaTrainCardModel notifyCategoryListChange " + info);
        // Stored even when no listener is attached, so later scoring reflects it.
        this.categoryList = info;
        if (this.listener != null) {
            CategoryListListener listener = this.listener.get();
            if (listener != null) {
                listener.onCategoryListChanged(info);
                AppLog.debug("SaTrainCardModel", "notifyCategoryListChange");
            }
        }
    }


    @Override
    protected int[] getContentIds() {
        return EMPTY_IDS;
    }

    @Override
    protected boolean isLocalOnly() {
        return false;
    }

    @Override
    public String getAppPackage() {
        return "com.samsung.android.app.sreminder";
    }


    @Override
    public void onInitialize() {
        AppLog.debug("SaTrainCardModel", "SaTrainCardModel model initialize()");
        super.onInitialize();
        // Registered before the request below, so this model is already a listener when data is
        // requested.
        TrainManager.getInstance().addListener(this);

        // Request data right away when the main activity has already started.
        if (ActivityEventManager.getInstance().isMainActivityStarted()) {
            TrainManager.getInstance().requestData();
        }

        // Later activity starts are handled by the lifecycle listener, so both the current state
        // and future starts lead to a request.
        ActivityEventManager.getInstance().addListener(this.lifecycleListener);
    }

    @Override
    public void release() {
        AppLog.debug("SaTrainCardModel", "release()");
        super.release();
        // Undoes both registrations made in onInitialize.
        TrainManager.getInstance().removeListener(this);
        ActivityEventManager.getInstance().removeListener(this.lifecycleListener);
    }

    @Override
    protected void refreshScores(boolean evaluate) {
        AppLog.debug("SaTrainCardModel", "refreshAndEvaluateScores ");

        // The evaluate flag is not consulted: the score depends only on whether categoryList is
        // set, 0.85 with data and 0 without.
        final boolean noData = (this.categoryList == null);
        if (noData) {
            this.updateScore(false, 0.000f, 1.000f, 28000, "No data");
        } else {
            this.updateScore(true, 0.850f, 1.000f, 28000, "have data");
        }
    }

    @Override
    public void onCategoryListChanged(TrainCardData.TrainInfo info) {
        notifyCategoryListChange(info);
    }

    /**
     * Listener for CategoryList changed.
     */
    public interface CategoryListListener {
        void onCategoryListChanged(TrainCardData.TrainInfo info);
    }


}

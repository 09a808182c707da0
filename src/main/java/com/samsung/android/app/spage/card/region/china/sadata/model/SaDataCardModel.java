/*
 * Keeps the card's list of top-up items in step with the data manager's snapshot and scores the
 * card from that list. Items are rebuilt from snapshot entries in three places: on initialize, on
 * each score refresh, and whenever the manager pushes a snapshot through onDataChanged. After a
 * refresh or a pushed snapshot, one weakly held DataChangeListener is told to rebind; the rebuild
 * in initialize tells no one. initialize registers both the lifecycle listener and this model with
 * the manager, and release removes both, so the two calls must be paired.
 */
package com.samsung.android.app.spage.card.region.china.sadata.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.region.china.sadata.data.SaDataManager;
import com.samsung.android.app.spage.card.region.china.sadata.data.SaDataSnapshot;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SaDataCardModel extends CardModel
        implements SaDataManager.DataListener {

    /**
     * Shared zero-length result for getSubscribedIds, so the card subscribes to no ids and no new
     * array is made per call.
     */
    private static final int[] EMPTY_ARRAY = new int[0];

    /**
     * Live list handed out by getItems; it is cleared and refilled in place, so a caller holding
     * it sees each rebuild.
     */
    private final List<TopUpItem> items = new ArrayList<>();

    /**
     * Weak, so the model does not keep its listener alive; once the listener is collected,
     * notifications are dropped.
     */
    private Reference<DataChangeListener> listenerRef;

    /**
     * Ties the manager to activity lifecycle: init on create, release on destroy, and on resume a
     * pending update flag is acknowledged and logged, with no reload of items.
     */
    private final ActivityEventManager.LifecycleListener lifecycleListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onCreate() {
            AppLog2.debug("SaDataCardModel", "onCreate");
            SaDataManager.getInstance().init();
        }

        @Override
        public void onResume() {
            AppLog2.debug("SaDataCardModel", "onResume");

            if (SaDataManager.getInstance().isDataUpdated()) {
                AppLog2.debug("SaDataCardModel", "Data is updated");
                SaDataManager.getInstance().acknowledgeUpdate();
            }
        }

        @Override
        public void onDestroy() {
            AppLog2.debug("SaDataCardModel", "onDestroy");
            SaDataManager.getInstance().release();
        }
    };

    public SaDataCardModel(int cardId) {
        super(cardId, R.string.card_name_topupdata, 1, true, false);
    }

    @Override
    public void initialize() {
        AppLog2.debug("SaDataCardModel", "initialize()");

        super.initialize();
        ActivityEventManager.getInstance().register(lifecycleListener);
        SaDataManager.getInstance().registerListener(this);

        loadTopUpData();
    }

    /**
     * Rebuilds items from the manager's current snapshot; a null snapshot leaves the previous
     * items untouched rather than clearing them.
     */
    private void loadTopUpData() {
        SaDataSnapshot saDataContent = SaDataManager.getInstance().getSnapshot();
        if (saDataContent != null) {
            items.clear();
            for (Iterator<SaDataSnapshot.Entry> iterator = saDataContent.getEntries(); iterator.hasNext(); ) {
                SaDataSnapshot.Entry entry = iterator.next();

                items.add(new TopUpItem(entry.balance, entry.carrierName,
                        entry.subtitle, entry.phoneNumber, entry.simName, entry.simSlot,
                        entry.remainingBalance));
            }
        }
    }

    public List<TopUpItem> getItems() {
        return items;
    }

    @Override
    protected int[] getSubscribedIds() {
        return EMPTY_ARRAY;
    }

    @Override
    protected boolean isConditional() {
        return false;
    }

    /**
     * Reloads items, tells the listener, then scores the card: 0.9 with the reason string when
     * items exist, 0.0 with "No data" when the list is empty.
     */
    @Override
    protected void refreshAndEvaluateScores(boolean distinctItems) {
        AppLog2.debug("SaDataCardModel", "refreshAndEvaluateScores ");
        loadTopUpData();
        notifyDataChanged();
        boolean isEmpty = getItems().isEmpty();
        int minimumMount = 30;
        int size = getItems().size();
        boolean isNeedWarningData = false;
        for (int i = 0; i < size; i++) {
            if (getItems().get(i).remainingBalance < minimumMount) {
                isNeedWarningData = true;
            }
        }
        AppLog2.debug("SaDataCardModel", "isNeedWarningData = " + isNeedWarningData);

        // An empty list never sets the flag, so this branch follows emptiness alone: [] gives 0.0,
        // while remaining balances [12] and [50] both give 0.9 and differ only in the logged flag.
        if (isEmpty && !isNeedWarningData) {
            AppLog2.debug("SaDataCardModel", "BixbyCard.db is null");
            updateScore(false, 0.0f, 1.0f, 33000, "No data");
        } else {
            updateScore(true, 0.9f, 1.0f, 33000, "501_Exist top up data balance in S Assistant Reminder");
        }
    }

    @Override
    public void release() {
        AppLog2.debug("SaDataCardModel", "release()");
        ActivityEventManager.getInstance().unregister(lifecycleListener);
        SaDataManager.getInstance().unregisterListener(this);
        super.release();
    }

    @Override
    public String getProviderPackageName() {
        return "com.samsung.android.app.sreminder";
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setDataChangeListener(DataChangeListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onDataChanged(SaDataSnapshot saDataSnapshot) {
        AppLog2.debug("SaDataCardModel", "onDataChanged");
        // A null snapshot is ignored entirely: items keep their old contents and no listener is
        // told.
        if (saDataSnapshot != null) {
            items.clear();
            for (Iterator<SaDataSnapshot.Entry> iterator = saDataSnapshot.getEntries(); iterator.hasNext();) {
                SaDataSnapshot.Entry entry = iterator.next();

                items.add(new TopUpItem(entry.balance, entry.carrierName,
                        entry.subtitle, entry.phoneNumber, entry.simName, entry.simSlot,
                        entry.remainingBalance));
            }
            notifyDataChanged();
        }
    }

    private void notifyDataChanged() {
        AppLog2.debug("SaDataCardModel", "notifyDataChanged");
        // listenerRef is null until setDataChangeListener runs, and get() returns null after
        // collection; both cases skip the call.
        DataChangeListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    // Used in Presenter
    @SuppressWarnings("WeakerAccess")
    public static final class TopUpItem {
        public final String balance;
        public final String carrierName;
        public String subtitle;
        public final String simName;
        /**
         * Slot as text; the presenter matches only "0" and "1" when placing items in the two-slot
         * layout.
         */
        public final String simSlot;
        public final String phoneNumber;
        /**
         * Boxed value, unboxed when compared against 30 during scoring.
         */
        public Long remainingBalance;

        TopUpItem(String balance, String carrierName, String subtitle, String phoneNumber,
                String simName, String simSlot, Long remainingBalance) {
            this.balance = balance;
            this.carrierName = carrierName;
            this.subtitle = subtitle;
            this.simName = simName;
            this.simSlot = simSlot;
            this.phoneNumber = phoneNumber;
            this.remainingBalance = remainingBalance;
        }
    }

    /**
     * The call carries no data, so an implementer reads getItems again to see the new contents.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }
}

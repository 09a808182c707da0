/*
 * Keeps the Lifestyle card's data and score. A DataManager fetches article entries. When the data
 * is ready, fetchData turns the flat list into LifeStyleItem triples, and then the score is
 * evaluated and the listener is notified. refreshAndEvaluateScores chooses between re-evaluating
 * the current items and asking the DataManager for fresh data; the answer comes back through the
 * DataListener callbacks. Notifications reach only the single listener passed to setListener, and
 * only while it is still reachable through the weak reference.
 */
package com.samsung.android.app.spage.card.spay.lifestylecard.model;

import android.os.Bundle;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.card.spay.data.ArticleData;
import com.samsung.android.app.spage.card.spay.data.CardEntry;
import com.samsung.android.app.spage.card.spay.data.DataManager;
import com.samsung.android.app.spage.card.spay.data.LifeStyleItem;
import com.samsung.android.app.spage.card.spay.util.PowerSaveChecker;
import com.samsung.android.app.spage.cardfw.cpi.app.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.impl.provider.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.log.AppLog2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LifeStyleCardModel extends CardModel {

    private final DataManager dataManager;
    /**
     * Null until setListener is called, and notifications are dropped silently until then. The
     * weak reference means the model does not keep the listener alive, so the caller must hold it
     * elsewhere.
     */
    private Reference<DataChangeListener> listenerRef;
    /**
     * Starts empty, so hasData is false until the first fetchData. fetchData replaces the whole
     * list rather than changing it in place.
     */
    private List<LifeStyleItem> items = new ArrayList<>();

    public LifeStyleCardModel(int id) {
        super(id, R.string.card_name_lifestyle, 1, true, false);
        setDefaultScore(5.0f);
        dataManager = new DataManager(1000, new DataManager.DataListener() {
            @Override public void onExtrasReceived(Bundle resultBundle) {
            }

            // fetchData runs first so that the score evaluation and the listener both see the new
            // items.
            @Override public void onDataReady() {
                fetchData();
                evaluateScore();
                notifyDataChanged();
            }

            // Unlike onDataReady, this does not rebuild the items. It also calls onRefresh so the
            // listener can end its refreshing state.
            @Override public void onRequestFinished() {
                evaluateScore();
                notifyDataChanged();
                notifyRefresh();
            }
        });
    }

    @Override
    protected int[] getSupportedEvents() {
        return new int[] {
        };
    }

    @Override
    protected boolean needsPeriodicUpdate() {
        return false;
    }

    @Override
    protected CardDataProvider createDataProvider() {
        return new CardDataProvider() {

            @Override public CardManifest.Card getCard() {
                return getCardManifest();
            }

            // The card counts as having data only when at least one complete triple was built.
            @Override public boolean hasData() {
                return items != null && !items.isEmpty();
            }
        };
    }

    @Override
    protected void refreshAndEvaluateScores(boolean forceRefresh) {
        AppLog2.debug("LifeStyleCardModel", "refreshAndEvaluateScores - Evaluate only", forceRefresh);

        boolean isPowerSaveModeOn = PowerSaveChecker.isPowerSaveModeOn(AppContextProvider.getContext());
        // With a rule present, power save mode or a forced refresh re-evaluates the current items
        // without a network request. Otherwise requestData is called, and its result arrives later
        // through the DataListener.
        if (getCardConfig().getRule().isRuleExist()) {
            if (isPowerSaveModeOn || forceRefresh) {
                evaluateWithoutRefresh();
            } else {
                dataManager.requestData();
            }
        } else {
            CardActionHelper.handleNoRule();
        }
    }

    @Override
    public void initialize() {
        AppLog2.debug("LifeStyleCardModel", "initialize()");
        super.initialize();
    }

    private void fetchData() {
        AppLog2.debug("LifeStyleCardModel", "fetchData");
        ArrayList<ArticleData> dataList = dataManager.getData(1000);
        ArrayList<LifeStyleItem> itemList = new ArrayList<>();

        LifeStyleItem item;
        int size = dataList.size();
        AppLog2.debug("LifeStyleCardModel", "size : ", size);
        // Entries come in groups of three: the featured one followed by two ordered ones.
        for (int index = 0; index + 2 < size; ++index) {
            item = new LifeStyleItem();
            item.featured = new CardEntry(dataList.get(index));
            index += 1;
            item.sub1 = new CardEntry(dataList.get(index));
            index += 1;
            item.sub2 = new CardEntry(dataList.get(index));
            itemList.add(item);
        }
        // Callers that earlier got the old list from getItems keep their reference to it, because
        // the field is reassigned rather than changed in place.
        items = itemList;
        AppLog2.debug("LifeStyleCardModel", "mLifestyleItemList : ", items);
    }

    private void notifyDataChanged() {
        if (listenerRef != null) {
            DataChangeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDataChanged();
            }
        }
    }

    /**
     * Returns the live field, not a copy.
     */
    public List<LifeStyleItem> getItems() {
        return items;
    }

    private void notifyRefresh() {
        if (listenerRef != null) {
            DataChangeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Set a listener which is triggered when data is available.
     *
     * @param listener the listener that is triggered.
     */
    public void setListener(DataChangeListener listener) {
        // Replaces any earlier listener, so only one receives callbacks.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void release() {
        AppLog2.debug("LifeStyleCardModel", "release()");
        dataManager.release();
        super.release();
    }

    @Override
    public String getTargetPackageName() {
        return "com.samsung.android.spay";
    }

    public interface DataChangeListener {
        void onDataChanged();
        void onRefresh();
    }
}

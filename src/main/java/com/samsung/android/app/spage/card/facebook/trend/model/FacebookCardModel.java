/*
 * Holds the trend list for the card and the paging offset that picks which five items the
 * presenter shows. While initialized it listens to the shared FacebookTrendManager. A refresh
 * starts a fetch, and results come back through onDataChanged, which replaces the list, rescores
 * and notifies the card. loadMore and onDataChanged move the offset forward by five, wrapping to 0
 * past the end, and pendingFetch decides whether arriving data may move it.
 */
package com.samsung.android.app.spage.card.facebook.trend.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.facebook.trend.data.FacebookTrendItem;
import com.samsung.android.app.spage.card.facebook.trend.data.FacebookTrendManager;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.impl.provider.CardDataProvider;
import com.samsung.android.app.spage.cardfw.internalcpi.cardmanifest.CardManifest;
import com.samsung.android.app.spage.common.device.DeviceFeatures;

import java.util.ArrayList;
import java.util.List;

public final class FacebookCardModel extends CardModel implements FacebookTrendManager.TrendDataListener {

    /**
     * Reports the card as having data only while the current list is non-empty.
     */
    private final CardDataProvider cardStateProvider = new CardDataProvider() {

        @Override
        public CardManifest.Card getCard() {
            return getManifestCard();
        }

        @Override
        public boolean hasData() {
            return items.size() > 0;
        }
    };

    private int fetchCount;
    private boolean pendingFetch;
    private List<FacebookTrendItem> items = new ArrayList<>();

    public FacebookCardModel(int coId) {
        super(coId, R.string.card_name_facebook_trends, 1, true, false);

        setInitialScore(5.0f);

        // The card is marked unavailable whenever DeviceFeatures.flag is false.
        if (!DeviceFeatures.flag) {
            markUnavailable();
        }
    }

    @Override
    public void initialize() {
        super.initialize();

        AppLog2.log("FacebookCardModel", "model initialize");

        // Paired with the removal in release so the shared manager stops calling back into a
        // released model.
        FacebookTrendManager.getInstance().addListener(this);
    }

    @Override
    public void release() {
        AppLog2.log("FacebookCardModel", "release()");
        super.release();

        FacebookTrendManager.getInstance().removeListener(this);
    }

    @Override
    protected CardDataProvider getCardDataProvider() {
        return cardStateProvider;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean doEvaluationOnly) {
        AppLog2.log("FacebookCardModel", "refreshAndEvaluateScores(), doEvaluationOnly = ", doEvaluationOnly);

        // Without a rule in the card config, no scoring or fetching happens and the helper handles
        // the case instead.
        boolean isRuleValid = getCardInfo().getConfig().isRuleExist();

        if (isRuleValid) {
            if (doEvaluationOnly) {
                evaluateScores();
            } else {
                if (shouldRefresh()) {
                    advanceFetchCount(false);
                    FacebookTrendManager.getInstance().fetch();

                } else {
                    evaluateScores();
                }
            }
        } else {
            CardActionHelper.handleNoRule();
        }
    }

    @Override
    public int getCardColor() {
        return R.color.fb_primary_color;
    }

    @Override
    public String getAppPackageName() {
        return "com.facebook.katana";
    }

    @Override
    protected int[] getConditionIds() {
        return new int[0];
    }

    @Override
    protected boolean requiresPermission() {
        return false;
    }

    /**
     * Returns the live list, not a copy; onDataChanged swaps in a new list rather than editing
     * this one.
     */
    public List<FacebookTrendItem> getTrendItems() {
        return items;
    }

    @Override
    public void onDataChanged(final List<FacebookTrendItem> data) {
        AppLog2.log("FacebookCardModel", "onDataChanged, data size = ", data.size());

        // The offset moves only when a load-more is pending and the new list counts as the same as
        // the old, so a changed list keeps the current offset.
        if (pendingFetch) {
            advanceFetchCount(hasSameItems(items, data));
        }

        items = data;

        updateScores();

        notifyCardChanged();
    }

    public void loadMore() {
        setPendingFetch(true);

        // When the manager is ready, the offset advances at once and the card rebinds; otherwise a
        // fetch starts and any advance waits for onDataChanged.
        if (FacebookTrendManager.getInstance().isReady()) {
            if (pendingFetch) {
                advanceFetchCount(true);
            }

            notifyCardChanged();
        } else {
            FacebookTrendManager.getInstance().fetch();
        }
    }

    public void setPendingFetch(boolean pendingFetch) {
        this.pendingFetch = pendingFetch;
    }

    public void advanceFetchCount(boolean advanceIndex) {
        if (advanceIndex) {
            fetchCount += 5;
            // Wraps to 0 once the offset reaches or passes the list size: with 12 items it goes 0,
            // 5, 10, then 15 becomes 0; with 10 items, 10 already becomes 0. A false argument
            // leaves it unchanged.
            fetchCount = (items.size() - fetchCount) <= 0 ? 0 : fetchCount;
            AppLog2.log("FacebookCardModel", "updateFetchCount - mFetchCount", fetchCount);
        }
    }

    public int getFetchCount() {
        return fetchCount;
    }

    private boolean hasSameItems(
            List<FacebookTrendItem> listA,
            List<FacebookTrendItem> listB) {

        // Lists count as the same only when equal in size, non-empty and equal in their first
        // item; later items are not compared.
        if (listA.size() != listB.size()) {
            return false;
        }

        if (listA.size() <= 0 || listB.size() <= 0) {
            return false;
        }

        return listA.get(0).equals(listB.get(0));
    }
}

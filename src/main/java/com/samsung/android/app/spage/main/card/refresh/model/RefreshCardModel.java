/*
 * Backs a card that is always offered for scoring and whose title greets the signed-in account.
 * initialize registers a scene listener and a main-activity lifecycle listener and then calls
 * refreshTitle, and release unregisters both, so the two calls must be paired. refreshTitle first
 * flags a refresh when the calendar day has changed. If AccountManager then reports that the title
 * needs updating, it asks an AccountBroker for a name, and when the broker finishes,
 * AccountManager.requestInfo is queried as a second source. Each path stores a title in
 * AccountManager and calls updateCard, while scene callbacks reach an optional, weakly held
 * VisibilityListener.
 */
package com.samsung.android.app.spage.main.card.refresh.model;

import android.text.TextUtils;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.common.accountmanager.AccountBroker;
import com.samsung.android.app.spage.common.accountmanager.AccountManager;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ActivityEventManager.LifecycleListener;
import com.samsung.android.app.spage.common.util.context.AppContextHolder;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.main.scene.SceneManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public final class RefreshCardModel extends CardModel {
    private boolean scored = false;
    private boolean pending = false;
    /**
     * Wall-clock time of the last checkDayChanged call; 0 means no check has run yet, so the first
     * check always flags a refresh.
     */
    private long lastUpdateTime = 0;

    public RefreshCardModel(int cpCardId) {
        super(cpCardId, R.string.card_name_refresh, 0, false, false);
        init();
    }

    public boolean getScored() {
        return scored;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    public boolean getPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public void initialize() {
        AppLog2.d("RefreshCardModel", "initialize()");
        super.initialize();
        SceneManager.getInstance().register(mSceneListener);
        ActivityEventManager.getInstance().register(mainActivityListener);
        refreshTitle();
    }

    @Override
    public void release() {
        AppLog2.d("RefreshCardModel", "release()");
        // Dropping the weak reference stops notifyVisibility from reaching a listener after
        // release.
        if (listenerRef != null) {
            listenerRef = null;
        }
        ActivityEventManager.getInstance().unregister(mainActivityListener);
        SceneManager.getInstance().unregister(mSceneListener);
        super.release();
    }

    @Override
    protected boolean isOptional() {
        return false;
    }

    @Override
    protected int[] getDataTypes() {
        return new int[0];
    }

    @Override
    protected void computeScoreCandidates(boolean cachedDataOnly) {
        AppLog2.d("RefreshCardModel", "computeScoreCandidates()");
        // The first argument is true on every call, whatever cachedDataOnly is, so this card
        // always contributes a candidate; scored records that scoring has run.
        addScoreCandidate(true, 10.f, 1.0f, Integer.MIN_VALUE, "Refresh");
        scored = true;
    }

    public int findCardIndex(String componentName) {
        return SceneManager.getInstance().findCardIndex(componentName);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisibled);
    }

    /**
     * Held weakly so this model does not keep the listener reachable; get() returns null once it
     * is collected, and the field is null until set and after release.
     */
    private Reference<VisibilityListener> listenerRef;

    public void setVisibilityListener(VisibilityListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    private void notifyVisibility(boolean isVisibled) {
        // Both the reference and its referent are checked, so nothing happens when no listener is
        // set or it was collected.
        VisibilityListener listener = listenerRef == null ? null : listenerRef.get();
        if (listener != null) {
            listener.onVisibilityChanged(isVisibled);
        }
    }

    private final LifecycleListener mainActivityListener = new LifecycleListener() {
        @Override
        public void onMainActivityPause() {
            // empty
        }

        @Override
        public void onMainActivityResume() {
            // Each return of the main activity to the foreground asks SceneManager to refresh;
            // pause does nothing.
            SceneManager.getInstance().refresh();
        }
    };
    /**
     * Every scene callback reports visible as true; nothing here reports false.
     */
    private final SceneManager.SceneListener mSceneListener = () -> notifyVisibility(true);

    /**
     * Only day-of-year numbers are compared. Example: a last update at 23:50 on day 45 and a call
     * at 00:10 on day 46 give lastDay 45 and curDay 46, so a refresh is flagged, while two calls
     * on day 45 flag nothing. The timestamp is updated on every call, so a given day change is
     * flagged once.
     */
    private void checkDayChanged() {
        if (lastUpdateTime == 0) {
            AccountManager.getInstance().setRefreshNeeded(true);
        } else {
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(lastUpdateTime);
            lastCal.setTimeZone(TimeZone.getDefault());
            int lastDay = lastCal.get(Calendar.DAY_OF_YEAR);

            Calendar curCal = Calendar.getInstance();
            int curDay = curCal.get(Calendar.DAY_OF_YEAR);
            if (curDay != lastDay) {
                AccountManager.getInstance().setRefreshNeeded(true);
            }
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    public void refreshTitle() {
        // The day check runs first so its setRefreshNeeded(true) is already applied when
        // AccountManager is asked about the title.
        checkDayChanged();
        AppLog2.d("RefreshCardModel", "title update", AccountManager.getInstance().isTitleUpdateNeeded());
        if (AccountManager.getInstance().isTitleUpdateNeeded()) {
            // The refresh flag is cleared before the name is requested; applyAccountInfo sets it
            // again if the account lookup returns null.
            AccountManager.getInstance().setRefreshNeeded(false);
            requestAccountName();
        }
    }

    private AccountBroker accountBroker;

    private void requestAccountName() {
        AppLog2.d("RefreshCardModel", "requestAccountName0");
        // The broker is created lazily and reused by later requests; the callbacks release it but
        // the instance is kept.
        if (accountBroker == null) {
            AppLog2.d("RefreshCardModel", "Sems broker created");
            accountBroker = new AccountBroker();
        }
        accountBroker.request(accountCallback);
    }

    private final AccountBroker.Callback accountCallback = new AccountBroker.Callback() {
        @Override
        public void onError(Exception exception, String msg, int errorCode) {
            // A null exception means an error reported by message and code rather than a thrown
            // one; either way the broker is released.
            if (exception == null) {
                AppLog2.d("RefreshCardModel", msg, errorCode);
            } else {
                AppLog2.e("RefreshCardModel", exception, "exception");
            }
            accountBroker.release();
        }

        @Override
        public void onNameReceived(String userName) {
            AppLog2.d("RefreshCardModel", "get from sems");
            applyAccountName(userName);
            accountBroker.release();
        }

        @Override
        public void onFinished() {
            // The second lookup sends its result to applyAccountInfo, which may overwrite a title
            // already set by onNameReceived.
            accountBroker.release();
            requestAccountInfo();
        }
    };

    private void applyAccountName(String userName) {
        AppLog2.d("RefreshCardModel", "Sems name");
        if (TextUtils.isEmpty(userName)) {
            AppLog2.d("RefreshCardModel", "Sems name empty");
            AccountManager.getInstance().setTitle(AppContextHolder.getContext().getString(R.string.refresh_card_default_title));
        } else {
            AppLog2.d("RefreshCardModel", "Sems name", userName);
            setUserNameTitle(userName);
        }
        updateCard();
    }

    private void requestAccountInfo() {
        AccountManager.getInstance().requestInfo(AppContextHolder.getContext(), this::applyAccountInfo);
    }

    /**
     * Example: givenName "Ann" with userName "Ann Lee" gives the greeting for "Ann", while
     * givenName "Bob" with the same userName gives "Ann Lee". If both are empty the stored title
     * is left as it was, but updateCard still runs.
     */
    private void applyAccountInfo(Map<?, ?> info) {
        if (info != null) {
            String name = (String) info.get("givenName");
            String userName = (String) info.get("userName");
            // The given name is used only when it is part of the user name
            if (TextUtils.isEmpty(name) || userName == null || !userName.contains(name)) {
                name = userName;
            }
            if (!TextUtils.isEmpty(name)) {
                setUserNameTitle(name);
            }
        } else {
            // A null result resets the title to the default and flags a refresh again.
            AccountManager.getInstance().setTitle(AppContextHolder.getContext().getString(R.string.refresh_card_default_title));
            AccountManager.getInstance().setRefreshNeeded(true);
        }
        updateCard();
    }

    private void setUserNameTitle(String userName) {
        // The name is formatted into the user-name title resource and stored in AccountManager,
        // not in this model.
        AccountManager.getInstance().setTitle(AppContextHolder.getContext().getString(R.string.refresh_card_user_name_title, userName));
    }
}

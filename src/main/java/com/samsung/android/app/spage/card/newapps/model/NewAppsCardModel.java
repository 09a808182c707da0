/*
 * Picks which New Apps card variant to show, a batch-update prompt or a found-new-apps prompt, and
 * handles taps and repository events for it. If NewAppsDataSource has no last update time, the
 * constructor first replays the repository's current status into the matching onReceive handler.
 * It then registers as a repository listener and calls initCard. Unless retail mode is active or
 * two days have passed, each refresh copies both app lists from NewAppsRepository, sets state in
 * updateNewAppsContent, and scores the card with that state's score and priority. Closing a
 * variant sets a CardPreferences flag, which stops that variant from being chosen while the flag
 * stays true, and dismisses the card.
 */
package com.samsung.android.app.spage.card.newapps.model;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.newapps.data.NewAppsItem;
import com.samsung.android.app.spage.card.newapps.data.NewAppsRepository;
import com.samsung.android.app.spage.card.newapps.state.NewAppsDataSource;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.prefs.CardPreferences;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.bixby.BixbySettings;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewAppsCardModel extends CardModel implements NewAppsRepository.Listener {
    /**
     * Each constant supplies the score and priority passed to evaluateScore, plus a label used in
     * logs.
     */
    public enum CardState {
        NONE("none", 0f, 99999),
        BATCH_UPDATE("batch_update", 0.01F, 20000),
        FOUND_NEW_APPS("found_new_apps", 0.01F, 21000);

        private final String label;
        private final float score;
        private final int priority;

        CardState(String label, float score, int priority) {
            this.label = label;
            this.score = score;
            this.priority = priority;
        }

        String getLabel() {
            return label;
        }
    }

    private static final String TAG = "NewAppsCardModel";

    /**
     * Each flag is read with a default of false, so a missing key means the variant has not been
     * closed.
     */
    private static final String KEY_BATCH_UPDATE_CLOSE = "pref.new.apps.batch.update.close";
    private static final String KEY_FOUND_NEW_APPS_CLOSE = "pref.new.apps.found.new.apps.close";

    /**
     * Null until the first refresh sets it. Comparisons are written as CardState.X.equals(state),
     * which treats null as no match.
     */
    private CardState state;
    private List<NewAppsItem> batchUpdateApps;
    private List<NewAppsItem> foundNewApps;
    /**
     * Held weakly, so the model does not keep the listener reachable. Once the listener is
     * collected, get returns null and onNewAppsDataUpdate2 only logs.
     */
    private WeakReference<ChangeListener> changeListenerRef;

    public NewAppsCardModel(int id) {
        super(id, R.string.card_name_new_apps, 1, false, false);

        // The status already held by the repository is handled here only when the last update time
        // is 0. A status other than the three listed does nothing.
        if (NewAppsDataSource.getLastUpdateTime() == 0L) {
            NewAppsRepository.Status status = NewAppsRepository.getInstance().getStatus();
            AppLog2.log(TAG, "NewAppsCardModel() status : ", status);
            if (NewAppsRepository.Status.INIT == status) {
                onReceiveInitialize2();
            } else if (NewAppsRepository.Status.NEWLY_APPS == status) {
                onReceiveNewlyAppList2();
            } else if (NewAppsRepository.Status.VERSION_UPDATE == status) {
                onReceiveAppVersionUpdate2();
            }
        }

        NewAppsRepository.getInstance().registerListener(this);
        initCard();
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isDateChanged) {
        if (DeviceFeatures.RetailMode.isActive(AppContextProvider.getContext())) {
            AppLog2.log(TAG, "refreshAndEvaluateScores() : Retail mode");
            // Retail mode disqualifies the card with the same score and priority as NONE and
            // leaves state and the lists untouched.
            evaluateScore(false, 0f, 0f, 99999, "new apps");
        } else {
            boolean meetCondition;
            // After two days the lists are not reloaded and state becomes NONE.
            if (NewAppsDataSource.isTwoDaysPassed()) {
                AppLog2.log(TAG, "refreshAndEvaluateScores() : Two days passed");
                state = CardState.NONE;
                meetCondition = false;
            } else {
                batchUpdateApps = NewAppsRepository.getInstance().getBatchUpdateApps();
                foundNewApps = NewAppsRepository.getInstance().getFoundNewApps();
                updateNewAppsContent();
                // True for both BATCH_UPDATE and FOUND_NEW_APPS.
                meetCondition = !CardState.NONE.equals(state);
                if (meetCondition) {
                    notifyChanged();
                }
            }

            AppLog2.log(TAG, "refreshAndEvaluateScores() : meedCondition = " + meetCondition);
            // For FOUND_NEW_APPS this passes true, 0.01, 1.0 and 21000; for NONE it passes false,
            // 0, 1.0 and 99999.
            evaluateScore(meetCondition, state.score, 1.0F, state.priority, "new apps");
        }
    }

    @Override
    protected int[] getRequiredIds() {
        return new int[0];
    }

    @Override
    protected boolean hasRequiredCondition() {
        return false;
    }

    @Override
    protected boolean isSupported() {
        return DeviceFeatures.isSupportedDevice();
    }

    private void updateNewAppsContent() {
        // State is reset on every call, so with voice off it stays NONE.
        state = CardState.NONE;
        boolean isVoiceOn = isVoiceSettingOn();
        AppLog2.log(TAG, "setNewAppsContent() : voice setting = ", isVoiceOn);

        if (isVoiceOn) {
            // Batch update wins when feature 12 is enabled and its list can be shown.
            // Found-new-apps is chosen only when batch update cannot be shown. Trace: with feature
            // 12 off and both lists non-empty and not closed, the first test fails on the feature
            // and the second fails because batch is showable, so state stays NONE.
            if (OobeUtils.isFeatureEnabled(12) && isShownBatchUpdateCard2()) {
                state = CardState.BATCH_UPDATE;
            } else if (!isShownBatchUpdateCard2() && isShownFoundNewAppCard2()) {
                state = CardState.FOUND_NEW_APPS;
            }
            AppLog2.log(TAG, "setNewAppsContent() : data = " + state.getLabel());
        }
    }

    private boolean isShownBatchUpdateCard2() {
        AppLog2.log(TAG, "isShownBatchUpdateCard()");
        boolean result = false;
        // A null or empty list, or a stored close flag, blocks the variant; the log records that
        // flag.
        if (batchUpdateApps == null || batchUpdateApps.isEmpty() || isClosedBatchUpdate2()) {
            AppLog2.log(TAG, "isShownBatchUpdateCard() : " + CardPreferences.getBoolean(KEY_BATCH_UPDATE_CLOSE, false));
        } else {
            result = true;
        }

        return result;
    }

    private boolean isShownFoundNewAppCard2() {
        AppLog2.log(TAG, "isShownFoundNewAppCard()");
        boolean result = false;
        // Same rule as for batch update, using the found-new-apps list and flag.
        if (foundNewApps == null || foundNewApps.isEmpty() || isClosedFoundNewApps2()) {
            AppLog2.log(TAG, "isShownFoundNewAppCard() : " + CardPreferences.getBoolean(KEY_FOUND_NEW_APPS_CLOSE, false));
        } else {
            result = true;
        }

        return result;
    }

    private boolean isClosedBatchUpdate2() {
        AppLog2.log(TAG, "isClosedBatchUpdate()");
        return CardPreferences.getBoolean(KEY_BATCH_UPDATE_CLOSE, false);
    }

    private boolean isClosedFoundNewApps2() {
        AppLog2.log(TAG, "isClosedFoundNewApps()");
        return CardPreferences.getBoolean(KEY_FOUND_NEW_APPS_CLOSE, false);
    }

    /**
     * Builds the intent from the current state, closes that variant, then dispatches with code
     * 4100. Batch update sets APPS_FOR_BIXBY with the first app's id when the list is non-empty.
     * Found-new-apps uses the detail action for exactly one app and HOW_TO_USE for zero or
     * several. In NONE or null, no action is set and nothing is closed before dispatch.
     */
    public void openAppsForBixby2(Context context) {
        AppLog2.log(TAG, "openAppsForBixby()");
        Intent intent;

        intent = new Intent();
        if (CardState.BATCH_UPDATE.equals(state)) {
            if (batchUpdateApps != null && !batchUpdateApps.isEmpty()) {
                intent.setAction("com.samsung.android.bixby.intent.action.APPS_FOR_BIXBY");
                intent.putExtra("extra_app_id", batchUpdateApps.get(0).getAppId());
            }
            closeBatchUpdate2();
        } else if (CardState.FOUND_NEW_APPS.equals(state)) {
            if (foundNewApps != null && foundNewApps.size() == 1) {
                intent.setAction("com.samsung.android.bixby.intent.action.APPS_FOR_BIXBY_DETAIL");
                intent.putExtra("extra_app_id", foundNewApps.get(0).getAppId());
            } else {
                intent.setAction("com.samsung.android.bixby.intent.action.HOW_TO_USE");
            }
            closeFoundNewApps2();
        }

        IntentDispatcher.getInstance().dispatch(4100, context, intent);
    }

    /**
     * Only asks the repository to start; state and the lists are not changed here.
     */
    public void onClickBatchUpdateButton2() {
        AppLog2.log(TAG, "onClickBatchUpdateButton()");
        NewAppsRepository.getInstance().startBatchUpdate();
    }

    /**
     * Closes the current variant without launching anything; in NONE or null it does nothing.
     */
    public void onClickCardAction() {
        if (CardState.BATCH_UPDATE.equals(state)) {
            closeBatchUpdate2();
        } else if (CardState.FOUND_NEW_APPS.equals(state)) {
            closeFoundNewApps2();
        }
    }

    /**
     * Reads the repository directly, unlike getBatchUpdateApps, which returns the list copied at
     * the last refresh.
     */
    public List<NewAppsItem> fetchBatchUpdateApps() {
        return NewAppsRepository.getInstance().getBatchUpdateApps();
    }

    /**
     * Unlike closeFoundNewApps2, this also clears the repository's batch-update data before
     * dismissing.
     */
    public void closeBatchUpdate2() {
        AppLog2.log(TAG, "closeBatchUpdate()");
        CardPreferences.putBoolean(KEY_BATCH_UPDATE_CLOSE, true);
        NewAppsRepository.getInstance().clearBatchUpdate();
        dismissCard2();
    }

    private void closeFoundNewApps2() {
        AppLog2.log(TAG, "closeFoundNewApps()");
        CardPreferences.putBoolean(KEY_FOUND_NEW_APPS_CLOSE, true);
        dismissCard2();
    }

    private boolean isVoiceSettingOn() {
        return BixbySettings.getVoiceState(AppContextProvider.getContext()) == 1;
    }

    public List<NewAppsItem> getBatchUpdateApps() {
        return batchUpdateApps;
    }

    public List<NewAppsItem> getFoundNewApps() {
        return foundNewApps;
    }

    public CardState getState() {
        return state;
    }

    /**
     * Replaces any earlier listener.
     */
    public void setChangeListener2(ChangeListener listener) {
        AppLog2.log(TAG, "setChangeListener()");
        changeListenerRef = new WeakReference<>(listener);
    }

    /**
     * Each of the three status handlers resets NewAppsDataSource before running the handler for
     * its own status. The constructor also calls them directly.
     */
    @Override
    public void onReceiveInitialize2() {
        AppLog2.log(TAG, "onReceiveInitialize()");
        NewAppsDataSource.resetState();
        NewAppsDataSource.handleInitialize();
    }

    @Override
    public void onReceiveNewlyAppList2() {
        AppLog2.log(TAG, "onReceiveNewlyAppList()");
        NewAppsDataSource.resetState();
        NewAppsDataSource.handleNewlyApps();
    }

    @Override
    public void onReceiveAppVersionUpdate2() {
        AppLog2.log(TAG, "onReceiveAppVersionUpdate()");
        NewAppsDataSource.resetState();
        NewAppsDataSource.handleVersionUpdate();
    }

    /**
     * Acts only in state BATCH_UPDATE with a live listener and shouldRunBatchUpdate true: the
     * listener starts its progress first, then the batch variant is closed. With the flag false
     * and a live listener nothing happens. With a collected listener only a log line is written.
     */
    @Override
    public void onNewAppsDataUpdate2(boolean shouldRunBatchUpdate) {
        AppLog2.log(TAG, "onNewAppsDataUpdate() : " + shouldRunBatchUpdate);
        if (changeListenerRef != null) {
            ChangeListener listener = changeListenerRef.get();
            if (CardState.BATCH_UPDATE.equals(state)) {
                if (shouldRunBatchUpdate && listener != null) {
                    listener.onStartProgress();
                    closeBatchUpdate2();
                } else if (listener == null) {
                    AppLog2.log(TAG, "onNewAppsDataUpdate() : onStartProgress listener is null.");
                }
            }
        } else {
            AppLog2.log(TAG, "onNewAppsDataUpdate() : mChangeListenerRef is null.");
        }
    }

    /**
     * Its single callback fires from onNewAppsDataUpdate2 just before the batch variant closes.
     */
    public interface ChangeListener {
        void onStartProgress();
    }

}

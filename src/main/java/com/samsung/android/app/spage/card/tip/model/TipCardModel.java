/*
 * Model for a tip card offered only on devices without tutorial support. On each refresh it
 * submits scores when the tip is still wanted or retail mode is on, and otherwise submits nothing.
 * closeTip records the dismissal in card preferences and notifies the card framework, so later
 * refreshes treat the tip as closed.
 */
package com.samsung.android.app.spage.card.tip.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.preference.CardPreferences;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.main.oobe.OobeUtils;

public final class TipCardModel extends CardModel {

    // Consts ================

    private static final String TAG = "TipCardModel";

    /**
     * Preference flag read by isTipClosed. It is false until closeTip writes true, and no code
     * here resets it.
     */
    private static final String PREF_KEY_CLOSE = "pref.tip.close";

    // Constructor ================

    public TipCardModel(int cardId) {
        super(cardId, R.string.card_name_tip, 1, true, false);
        onModelCreated();
    }

    // Override methods ================

    @Override
    protected boolean isAvailable() {
        // Exact opposite of TutorialCardModel.isAvailable, so for a given result of
        // isTutorialSupported only one of the two cards is available.
        return !DeviceFeatures.isTutorialSupported();
    }

    @Override
    public void initialize() {
        AppLog2.log(TAG, "initialize()");
        super.initialize();
    }

    @Override
    protected int[] getDependentCardIds() {
        return new int[0];
    }

    @Override
    protected boolean isLoadingDeferred() {
        return false;
    }

    @Override
    protected void refreshAndEvaluateScores(boolean force) {
        AppLog2.log(TAG, "refreshAndEvaluateScores()");
        // Retail mode bypasses the dismissal and the other checks. When neither condition holds,
        // updateScores is not called at all on this refresh.
        if (shouldShowTip() || DeviceFeatures.RetailMode.isEnabled(AppContextProvider.getContext())) {
            updateScores(false, 1.0f, 1.0f, 1000, "Tip/Notice Card");
        }
    }

    @Override
    public void release() {
        AppLog2.log(TAG, "release()");
        super.release();
    }

    // Private methods ================

    private boolean shouldShowTip() {
        // All three must hold: the tip is not dismissed, OobeUtils.isCompleted(7) is false, and
        // the tipEnabled feature flag is set.
        return !isTipClosed() && !OobeUtils.isCompleted(7) && DeviceFeatures.tipEnabled;
    }

    private boolean isTipClosed() {
        return CardPreferences.getBoolean(PREF_KEY_CLOSE, false);
    }

    public void closeTip() {
        CardPreferences.putBoolean(PREF_KEY_CLOSE, true);
        notifyCardChanged();
    }
}

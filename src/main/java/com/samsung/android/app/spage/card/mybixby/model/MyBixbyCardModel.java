/*
 * Decides whether the My Bixby card qualifies for display and holds the data it shows. The
 * constructor registers the model with the MyBixbyManager singleton before initCard, so data
 * pushed later arrives in onDataChanged, and onDetach removes that registration. Each refresh
 * reloads cardData from the manager only while the Bixby voice setting reads 1. It broadcasts a
 * sync request when that data says it needs one, and it lets the card qualify only when cardData
 * is non-null.
 */
package com.samsung.android.app.spage.card.mybixby.model;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.card.mybixby.data.MyBixbyData;
import com.samsung.android.app.spage.card.mybixby.data.MyBixbyManager;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.bixby.BixbySettings;
import com.samsung.android.app.spage.common.device.DeviceFeatures;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;

public class MyBixbyCardModel extends CardModel implements MyBixbyManager.Listener {
    private static final String TAG = "MyBixbyCardModel";

    private MyBixbyData cardData;

    public MyBixbyCardModel(int id) {
        super(id, R.string.my_bixby_card_title, 1, false, false);
        AppLog2.log(TAG, "MyBixbyCardModel()");
        MyBixbyManager.getInstance().registerListener(this);
        initCard();
    }

    @Override
    protected void refreshAndEvaluateScores(boolean isDateChanged) {
        AppLog2.log(TAG, "refreshAndEvaluateScores()");
        boolean meetCondition = isCardShown3();
        if (meetCondition) {
            cardData = MyBixbyManager.getInstance().getData();
            if (cardData != null && cardData.needsSync()) {
                requestSync2();
            }
        }

        // With voice on but a null result from the manager, the card is still forced out here.
        if (cardData == null) {
            meetCondition = false;
        } else {
            notifyChanged();
        }

        AppLog2.log(TAG, "refreshAndEvaluateScores() : meetCondition = ", meetCondition);
        // Only the flag varies between calls; the score 0.01, the 1.0 and the priority 2100 are
        // fixed.
        evaluateScore(meetCondition, 0.01F, 1.0F, 2100, "my bixby");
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
        return DeviceFeatures.isSupportedDevice() && DeviceFeatures.isSupportedRegion();
    }

    @Override
    public void dismissCard2() {
        super.dismissCard2();
        AppLog2.log(TAG, "dismissCard()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyBixbyManager.getInstance().unregisterListener();
    }

    private boolean isCardShown3() {
        boolean meetCondition = false;

        if (!isBixbyVoiceOn()) {
            AppLog2.log(TAG, "isCardShown() : bixby voice off");
        } else {
            AppLog2.log(TAG, "isCardShown() : region = ", DeviceFeatures.getRegion());
            meetCondition = true;
        }

        return meetCondition;
    }

    private boolean isBixbyVoiceOn() {
        // Only a state value of exactly 1 counts as on; any other value counts as off.
        return BixbySettings.getVoiceState(AppContextProvider.getContext()) == 1;
    }

    public MyBixbyData getCardData() {
        return cardData;
    }

    /**
     * The presenter calls this when the card is tapped, passing the card view's context.
     */
    public void launchMyBixby2(Context context) {
        AppLog2.log(TAG, "launchMyBixby()");
        Intent intent = new Intent("com.samsung.android.bixby.intent.action.HOW_TO_USE");
        IntentDispatcher.getInstance().dispatch(5300, context, intent);
    }

    private void requestSync2() {
        AppLog2.log(TAG, "requestSync()");
        Intent intent = new Intent("com.samsung.android.bixby.intent.action.CARD_SYNC");
        // Sent through the application context, so refresh can request a sync without any caller
        // context.
        AppContextProvider.getContext().sendBroadcast(intent);
    }

    @Override
    public void onDataChanged(MyBixbyData newData) {
        // Stores newData without rechecking the voice setting. A null value is kept as is, and the
        // presenter then dismisses the card on its next bind.
        cardData = newData;
        notifyChanged();
    }

}

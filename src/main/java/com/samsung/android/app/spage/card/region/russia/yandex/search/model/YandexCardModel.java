/*
 * Card model for a search card that needs no permissions or location and reports a fixed app
 * package. Each onEnter initializes the suggest SDK, and an IllegalStateException from that call
 * is logged rather than thrown. Rule changes either apply the rule or report it as missing.
 */
package com.samsung.android.app.spage.card.region.russia.yandex.search.model;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.util.CardActionHelper;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.yandex.suggest.l;
import com.yandex.suggest.m;

public class YandexCardModel extends CardModel {

    private final String providerName = "Yandex";

    public YandexCardModel(final int class_name_res_id) {
        super(class_name_res_id, R.string.card_name_yandex_search, 1, true, false);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        initSuggestSdk();
    }

    @Override
    protected int[] getRequiredPermissionIds() {
        return new int[0];
    }

    @Override
    protected boolean isLocationRequired() {
        return false;
    }

    @Override
    protected void onRuleStateChanged(final boolean isRuleExists) {
        // Decides from the rule holder's current rule, not from the isRuleExists argument.
        if (getRuleHolder().getRule().isRuleExist()) {
            applyRule();
        } else {
            CardActionHelper.onRuleMissing();
        }

    }

    @Override
    public String getAppPackage() {
        return "ru.yandex.searchplugin";
    }

    private void initSuggestSdk() {
        AppLog2.debug("Yandex", "initializeYandexSuggestSDK");
        // The exception is caught here so that entering the card continues even when the SDK init
        // call fails.
        try {
            l.a(new com.yandex.a.b.d_2(true),
                    new com.yandex.suggest.b.b_2(),
                    "samsung-suggest-sdk-touch", null, null,
                    new com.yandex.suggest.a.b_2(), new m(), null);
        } catch (IllegalStateException e) {
            AppLog2.error("Yandex", e, "Exception on initializing SuggestSDK");
        }
    }

}

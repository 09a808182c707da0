/*
 * Bridges the customization page's script to the app: when the page calls getCustomCards, the
 * activity is closed and the JSON the page passed is handed to CustomCardsUpdater.update for this
 * card.
 */
package com.samsung.android.app.spage.card.template.data;

import android.content.Context;
import androidx.annotation.Keep;
import android.webkit.JavascriptInterface;

import com.samsung.android.app.spage.log.AppLog;

public class WebCustomizeJsInterface {

    private final Context context;
    private final int cardId;

    WebCustomizeJsInterface(Context context, int cardId) {
        this.context = context;
        this.cardId = cardId;
    }

    /**
     * The context must be a WebCustomizeActivity, or the cast throws.
     */
    @Keep
    @JavascriptInterface
    public void getCustomCards(String jsonResponse) {
        AppLog.d("WebCustomizeJsInterface", "getCustomCards()");
        ((WebCustomizeActivity) context).onDoneClicked();
        AppLog.d("WebCustomizeJsInterface", "jsonResponse", jsonResponse);
        CustomCardsUpdater.update(jsonResponse, cardId);
    }
}

// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// A card is loaded from the store, which holds none, so loading one fails as invalid card data;
// a failure is logged, as no feedback reaches the server.
package com.samsung.android.sdk.ppmt.card;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.ppmt.exception.CardDataException;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;

public class CardEventHandler {
    private CardEventHandler() {
    }

    public static CardEventHandler load(Context context, String messageId) throws CardDataException.DbException,
            CardDataException.InternalException, CardDataException.UnsupportedCardTypeException, CardDataException.InvalidCardDataException {
        throw new CardDataException.InvalidCardDataException();
    }

    public static void reportFailure(Context context, String messageId, String targetId, FeedbackEvent result, String info) {
        Log.w("PPMT", "[" + messageId + "] card failed: " + result + (info == null ? "" : " " + info));
    }

    public void requestCancelStatus(Context context) throws CardDataException.InvalidCardDataException {
        throw new CardDataException.InvalidCardDataException();
    }

    public void downloadResource(Context context) throws CardDataException.InvalidCardDataException {
        throw new CardDataException.InvalidCardDataException();
    }

    public void display(Context context, boolean isFirstDisplay) throws CardDataException.InvalidCardDataException {
        throw new CardDataException.InvalidCardDataException();
    }

    public void dismiss(Context context) throws CardDataException.InvalidCardDataException {
        throw new CardDataException.InvalidCardDataException();
    }
}

// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// No card exists, so a card's API call, click or clear is logged and does nothing else.
package com.samsung.android.sdk.ppmt.card;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ApiCallHandler {
    public static void callApi(Context context, String messageId) {
        Log.w("PPMT", "[" + messageId + "] no card to call the API of");
    }

    public static void handleCardClick(Context context, Intent intent) {
        Log.w("PPMT", "[" + intent.getStringExtra("mid") + "] no card to click");
    }

    public static void handleCardClear(Context context, Intent intent) {
        Log.w("PPMT", "[" + intent.getStringExtra("mid") + "] no card to clear");
    }
}

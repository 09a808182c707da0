// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// A popup's display result would update its card and send feedback; without a card it is logged.
package com.samsung.android.sdk.ppmt.display;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class DisplayResultHandler {
    public static void handle(Context context, Bundle result) {
        Log.w("PPMT", "[" + result.getString("mid") + "] display result " + result.getString("display_result") + " of no card");
    }
}

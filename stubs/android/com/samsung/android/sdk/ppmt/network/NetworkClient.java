// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// The push marketing server can't be reached: every request fails as with no connection (1002,
// NetworkManager's code for it), and the sender retries later.
package com.samsung.android.sdk.ppmt.network;

import android.content.Context;

import com.samsung.android.sdk.smp.common.network.NetworkResult;

public class NetworkClient {
    public static NetworkResult send(Context context, Object request, int timeoutSeconds) {
        return new NetworkResult(false, 1002, "no push server");
    }
}

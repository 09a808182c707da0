// Stand-in for a part of the older push SDK's core, which the tree does not hold and which can't be had
// (its push registration, card store, push-message handling and the push marketing server). The
// SDK is never registered here: no push message arrives, so no card, event or feedback exists.
// The request's body, for the server that can't be reached (NetworkClient).
package com.samsung.android.sdk.ppmt.network.request;

import android.content.Context;

import org.json.JSONObject;

public class TrackingRequest {
    private final JSONObject body;

    public TrackingRequest(Context context, JSONObject body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return body.toString();
    }
}

/*
 * Volley error listener tied to a single route request task, forwarding failures to that task's
 * listener.
 */
package com.jalteren.sdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/* Error listener that reports the error stored in the task. */
final class RouteManager$RouteRequestTask$5
        implements Response.ErrorListener {
    final RouteManager.RouteRequestTask task;

    RouteManager$RouteRequestTask$5(RouteManager.RouteRequestTask routerequesttask) {
        this.task = routerequesttask;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        // The VolleyError argument is ignored, and the listener receives whatever task.error
        // holds.
        this.task.listener.onError(this.task.error);
    }
}

package com.jalteren.sdk;

import com.jalteren.sdk.model.RequestRouteResults;

/* Forwards results to the task's listener; errors are reported with the error stored in the task. */
class RouteManager$RouteRequestTask$6
        implements RouteManager.IRouteResponseListener {
    final RouteManager.RouteRequestTask task;

    RouteManager$RouteRequestTask$6(RouteManager.RouteRequestTask routerequesttask) {
        this.task = routerequesttask;
    }

    @Override
    public void onResult(RequestRouteResults result) {
        this.task.listener.onResult(result);
    }

    @Override
    public void onError(Error error) {
        // Ignores the error argument and reports the task's stored error, which must be set before
        // this fires.
        this.task.listener.onError(this.task.error);
    }
}

/*
 * Turns page-load completion, resource errors and render-process loss into two callbacks that
 * subclasses implement.
 */
package com.samsung.android.mas.internal.mraid;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class MraidWebViewClient extends WebViewClient {

    public abstract void handleRenderFail(String message);

    public abstract void handlePageFinished();

    @Override
    public void onPageFinished(WebView view, String url) {
        handlePageFinished();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload is also called for sub-resource requests, so any failing request ends in
        // handleRenderFail.
        handleRenderFail("onReceivedError. " + error.getDescription());
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // didCrash tells a renderer crash apart from the system killing it. After true is returned
        // the WebView can no longer be used, so handleRenderFail implementations must remove and
        // destroy it.
        handleRenderFail("finishing.." +
                (detail.didCrash() ? " render process crashed." : "it was killed by system."));

        // Prevent the default behavior(crashing the app).
        return true;
    }

}

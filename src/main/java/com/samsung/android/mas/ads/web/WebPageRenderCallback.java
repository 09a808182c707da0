/*
 * Callback pair for the page render outcome; a failure carries the failing URL.
 */
package com.samsung.android.mas.ads.web;

public interface WebPageRenderCallback {
    void onPageRenderSuccess();

    void onPageRenderFail(String failingUrl);
}

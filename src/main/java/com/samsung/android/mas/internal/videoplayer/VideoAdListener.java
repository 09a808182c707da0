/*
 * Receives ad event codes, optionally with one integer argument.
 */
package com.samsung.android.mas.internal.videoplayer;

public interface VideoAdListener {

    void onAdEvent(int event);

    void onAdEventWithArg(int event, int arg);

}

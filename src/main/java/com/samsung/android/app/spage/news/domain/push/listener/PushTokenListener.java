/*
 * Declares a callback that receives each changed push token as a string.
 */
package com.samsung.android.app.spage.news.domain.push.listener;

public interface PushTokenListener {
    void onTokenChanged(String token);
}

/*
 * Subclass of j_2 overriding b and d: b writes a log line only when message.i() has a size above
 * zero, and d logs each token change.
 */
package com.samsung.android.app.spage.push.smp;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.sdk.smp.j_2;

public class SmpFcmService extends j_2 {
    private static final String logTag = SmpFcmService.class.getSimpleName();

    @Override
    public void b(RemoteMessage message) {
        if (message.i().size() > 0) {
            AppLog.a(logTag, "fcm message received");
        }
    }

    @Override
    public void d(String token) {
        AppLog.a(logTag, "fcm token is changed");
    }
}

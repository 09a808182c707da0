/*
 * Stand-in for Firebase Dynamic Links (not served by the registry). No link service is reached:
 * a long dynamic link names its deep link in its "link" parameter, which is handed back; any other
 * intent gives no dynamic link data (null), and the caller reads the intent's own URI.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        String link = uri == null || uri.isOpaque() ? null : uri.getQueryParameter("link");
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }
}

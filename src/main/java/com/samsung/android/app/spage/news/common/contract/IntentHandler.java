/*
 * Contract for components that receive a newly delivered Android Intent.
 */
package com.samsung.android.app.spage.news.common.contract;

import android.content.Intent;

public interface IntentHandler {
    void onNewIntent(Intent intent);
}

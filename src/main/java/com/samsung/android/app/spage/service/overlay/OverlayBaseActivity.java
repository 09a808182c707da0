package com.samsung.android.app.spage.service.overlay;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Base of the overlay's proxy activities, through which the overlay (a service) starts activities.
 * A result that comes back goes to the overlay as the local broadcast that the overlay's binder
 * (PageOverlayServiceImpl) receives, with the request and result codes, and the proxy finishes.
 */
public abstract class OverlayBaseActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent result = new Intent("PageOverlay.action.START_ACTIVITY_FOR_RESULT");
        if (data != null && data.getExtras() != null) {
            result.putExtras(data.getExtras());
        }
        result.putExtra("PageOverlay.extra.requestCode", requestCode);
        result.putExtra("PageOverlay.extra.resultCode", resultCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
        overridePendingTransition(0, 0);
    }
}

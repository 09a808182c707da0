/*
 * Proxy activity that rebuilds the launch that PageOverlayService packed into extras and starts it
 * from an activity context. The target's action, package, component and flags are restored from
 * the extras. A plain start finishes this activity at once with no animation; a start for result
 * removes NEW_TASK and leaves this activity open as the caller.
 */
package com.samsung.android.app.spage.service.overlay;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.app.spage.common.intent.IntentLauncher;
import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.app.spage.util.overlayhooks.Hooks;

public final class PageOverlayActivity extends OverlayBaseActivity {

    /**
     * Copies every extra and field of the source, then overrides action, package and component
     * with the saved values. Empty strings become null so that they do not narrow intent
     * resolution. A null saved component leaves the copy to resolve implicitly.
     */
    @SuppressLint("NewApi")
    private Intent createTargetIntent(Intent src) {
        AppLog.debug("PageOverlayActivity", "createNewIntent", src);

        Intent dst = new Intent(src);
        String action = dst.getStringExtra("PageOverlay.extra.action");
        String packageName = dst.getStringExtra("PageOverlay.extra.package");
        ComponentName component = (ComponentName)
                dst.getParcelableExtra("PageOverlay.extra.component");
        AppLog.debug("PageOverlayActivity", "actionName", action, "packageName", packageName,
                "component", component);

        dst.setAction(TextUtils.isEmpty(action) ? null : action);
        dst.setPackage(TextUtils.isEmpty(packageName) ? null : packageName);
        dst.setComponent(component);
        return dst;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        AppLog.debug("PageOverlayActivity", "onCreate");
        int flags = intent.getIntExtra("PageOverlay.extra.flags", 0);
        Intent dst = createTargetIntent(intent);
        // setFlags replaces the flags copied from this activity's own intent with the saved ones.
        // Those saved flags already include what prepareIntentForProxy added, e.g.
        // NEW_TASK|CLEAR_TASK for command 0.
        dst.setFlags(flags);
        if (intent.getBooleanExtra("PageOverlay.intent.startActivityForResult", false)) {
            int requestCode = intent.getIntExtra("PageOverlay.extra.requestCode", 0);
            // A result is not delivered across NEW_TASK; Android cancels it at once. So the flag
            // that command 1 or 2 added is removed here.
            dst.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Hooks.startActivityForResult(this, dst, requestCode);
        } else {
            IntentLauncher.startActivitySafely(this, dst);
            finish();
            // Passing 0 and 0 removes the transition, so the proxy never visibly animates in or
            // out.
            overridePendingTransition(0, 0);
        }
    }
}

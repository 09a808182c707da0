/*
 * Reads a PermissionsAction from the "KEY_ACTION" extra and, for type 1, either reports whether
 * any of its permissions needs a rationale or requests them. If rationaleCallback is set it takes
 * precedence and the activity finishes at once. Otherwise the request result is passed to
 * permissionsCallback together with the action's intention. Both callbacks are static fields, so
 * they must be set before the activity is created, and each is cleared after it fires.
 */
package com.samsung.android.app.spage.enhanced_web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.app.spage.log.AppLog;
import com.samsung.android.mas.utils.CollectionUtils;

import java.util.List;

public final class PermissionsActionActivity extends Activity {
    /**
     * Static, so a callback outlives any single activity instance; the paths that finish the
     * activity null out the callback they used.
     */
    private static PermissionsActionActivity.RationaleCallback rationaleCallback;
    private static PermissionsActionActivity.PermissionsCallback permissionsCallback;
    private PermissionsAction action;


    public PermissionsActionActivity() {
    }

    private void clearCallbacks() {
        permissionsCallback = null;
        rationaleCallback = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the intent is read only to restore the action, so no new request is made.
        if (savedInstanceState != null) {
            AppLog.info("PermissionsActionActivity", "savedInstanceState:" + savedInstanceState);
            this.action = this.getIntent().getParcelableExtra("KEY_ACTION");
        } else {
            Intent intent = this.getIntent();
            if (intent != null) {
                this.action = intent.getParcelableExtra("KEY_ACTION");
                if (this.action == null) {
                    this.clearCallbacks();
                    this.finish();
                } else {
                    if (this.action.getType() == 1) {
                        this.handleAction(this.action);
                    }

                }
            }
        }
    }

    /**
     * Passes the grant results on, with the action's intention under "KEY_FROM_INTENTION". The
     * request code is not checked. The activity finishes only here once a request has been made.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_FROM_INTENTION", this.action.getIntention());
            permissionsCallback.onPermissionsResult(permissions, grantResults, bundle);
        }

        permissionsCallback = null;
        this.finish();
    }

    private void handleAction(PermissionsAction action) {
        List<String> permissions = action.getPermissions();
        if (CollectionUtils.isEmpty(permissions)) {
            permissionsCallback = null;
            rationaleCallback = null;
            this.finish();
        } else {
            // A rationale callback only asks whether a rationale should be shown; no request is made
            if (rationaleCallback != null) {
                // Becomes true as soon as any permission needs a rationale. For example, with two
                // permissions where only the second needs one, the loop runs twice and reports
                // true.
                boolean check = false;
                for (String permission : permissions) {
                    check = shouldShowRequestPermissionRationale(permission);
                    if (check) {
                        break;
                    }
                }
                rationaleCallback.onRationaleResult(check, new Bundle());
                rationaleCallback = null;
                this.finish();
            } else if (permissionsCallback != null) {
                // The activity stays open until onRequestPermissionsResult. If neither callback is
                // set, nothing is requested and the activity is not finished here.
                this.requestPermissions(permissions.toArray(new String[0]), 1);
            }
        }
    }

    public interface PermissionsCallback {
        void onPermissionsResult(String[] permissions, int[] grantResults, Bundle extras);
    }

    public interface RationaleCallback {
        void onRationaleResult(boolean shouldShowRationale, Bundle extras);
    }
}

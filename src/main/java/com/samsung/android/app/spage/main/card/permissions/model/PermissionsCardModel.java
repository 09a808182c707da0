/*
 * Models a card that lists the permissions the app has been denied, and notifies one view-side
 * listener when that list changes. The list is loaded from PermissionDataSource during score
 * computation, where a non-empty list makes the card a candidate. It is loaded again after the
 * user returns from the app-details settings screen. openAppSettings opens that screen with
 * request code 3600, and the lifecycle listener matches that code in onActivityResult, then clears
 * PermissionCache, reloads, notifies and asks CardRegistry to refresh cards. initialize18
 * registers that listener with ActivityEventManager and release18 unregisters it.
 */
package com.samsung.android.app.spage.main.card.permissions.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.core.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.permission.PermissionDataSource;
import com.samsung.android.app.spage.common.permission.PermissionCache;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public final class PermissionsCardModel extends CardModel {

    /**
     * Held weakly so the model does not keep its presenter reachable; notifyListener skips the
     * call once the referent is gone.
     */
    private Reference<PermissionsChangeListener> listener;

    /**
     * Null until loadPermissions first runs; getPermissions hands out this same reference.
     */
    private List<String> permissions;

    private final ActivityEventManager.LifecycleListener activityResultListener = new ActivityEventManager.LifecycleListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 3600 is the request code used when opening the app settings screen
            if (requestCode == 3600) {
                // The cache is cleared before the reload so the reload does not read entries
                // stored before the settings screen was opened.
                PermissionCache.clear();
                loadPermissions();
                notifyListener();
                CardRegistry.getInstance().refreshCards(true, false);
            }
        }
    };

    public PermissionsCardModel(int cardId) {
        super(cardId, R.string.card_name_permissions, 1, true, false);
    }

    @Override
    public void initialize18() {
        AppLog2.info("PermissionsCardModel", "initialize()");
        super.initialize18();
        // The listener field is final, so release18 unregisters the same instance that is
        // registered here.
        ActivityEventManager.getInstance().register(activityResultListener);
    }

    @Override
    protected boolean isCardHidden() {
        return false;
    }

    @Override
    protected void computeScoreCandidates2(boolean isEmulation) {
        AppLog2.info("PermissionsCardModel", "computeScoreCandidates()");
        loadPermissions();
        // The first argument is true only when at least one permission is denied; the name gets
        // prefix 101_ on the home card and 501_ otherwise, giving e.g. 501_Permissions.
        computeScore(!permissions.isEmpty(), 0.90f, 1.00f, 50000, (isHomeCard() ? "101_" : "501_") + "Permissions");
    }

    public void setListener(PermissionsChangeListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    private void notifyListener() {
        if (listener != null) {
            PermissionsChangeListener l = listener.get();
            if (l != null) {
                l.onPermissionsChanged();
            }
        }
    }

    private void loadPermissions() {
        permissions = PermissionDataSource.getInstance().getDeniedPermissions();
    }

    public void openAppSettings(Context context) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI is fixed, so this always opens this app's details page whatever context
        // is passed in.
        i.setData(Uri.parse("package:com.samsung.android.app.spage"));
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // This request code must equal the one checked in activityResultListener, or the list is
        // not reloaded when the user comes back.
        IntentDispatcher.getInstance().dispatch(3600, 3600, context, i);
    }

    public List<String> getPermissions() {
        return permissions;
    }

    @Override
    public void release18() {
        AppLog2.info("PermissionsCardModel", "release()");
        super.release18();
        ActivityEventManager.getInstance().unregister(activityResultListener);
    }

    @Override
    public String getTargetPackage() {
        return "com.android.settings";
    }

    @Override
    protected int[] getDependentCardIds() {
        return new int[0];
    }

    public interface PermissionsChangeListener {
        void onPermissionsChanged();
    }
}

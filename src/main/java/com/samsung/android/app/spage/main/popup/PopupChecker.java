package com.samsung.android.app.spage.main.popup;

import android.content.Context;

import com.samsung.android.app.spage.common.preference.PreferenceHelper;

/**
 * Whether a screen must first show the popup screen (main/widget/PopupActivity): the network-usage
 * agreement is asked until the user agrees, which PopupActivity stores as "network.usage.agreed".
 */
public final class PopupChecker {

    private PopupChecker() {
    }

    public static boolean isPopupRequired(Context context) {
        return !PreferenceHelper.getBoolean("network.usage.agreed", false);
    }
}

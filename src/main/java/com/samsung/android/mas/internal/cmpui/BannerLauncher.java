/*
 * Opens one of the two banner dialogs unless a dialog with the same tag is already added, so
 * repeated calls don't stack copies.
 */
package com.samsung.android.mas.internal.cmpui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.onetrust.otpublishers.headless.Public.OTEventListener;

public class BannerLauncher {


    public static void showBannerFragmentKr(FragmentActivity activity, OTEventListener listener) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragmentOne = manager.findFragmentByTag("BannerFragmentKr");
        // A tagged fragment that is no longer added does not block a new one from being shown.
        if (fragmentOne == null || !fragmentOne.isAdded()) {
            BannerFragmentKr.newInstance(activity, listener).show(manager, "BannerFragmentKr");
        }
    }
    /**
     * Same check as above, under the "BannerFragment" tag.
     */
    public static void showBannerFragment(FragmentActivity activity, OTEventListener listener) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragmentOne = manager.findFragmentByTag("BannerFragment");
        if (fragmentOne == null || !fragmentOne.isAdded()) {
            BannerFragment.newInstance(activity, listener).show(manager, "BannerFragment");
        }
    }
}

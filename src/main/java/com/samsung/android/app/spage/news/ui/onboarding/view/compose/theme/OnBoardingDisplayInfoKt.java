/*
 * Builds an OnBoardingDisplayInfo from the Configuration obtained through $composer.m. The info
 * holds the screen width and height, each passed through h_2.l, and a DeviceType chosen from
 * smallestScreenWidthDp and orientation.
 */
package com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.o_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.unit.h_2;

import com.samsung.android.app.spage.common.util.ext.ConfigurationExt;

public abstract class OnBoardingDisplayInfoKt {

    public static OnBoardingDisplayInfo onBoardingDisplayInfo(Composer $composer, int $changed) {
        $composer.S(1096235788);

        DeviceType type;
        if (o_2.H())
            o_2.Q(1096235788, $changed, -1, "com.samsung.android.app.spage.news.ui.onboarding.view.compose.theme.onBoardingDisplayInfo (OnBoardingContract.kt:26)");
        Configuration configuration = (Configuration) $composer.m(AndroidCompositionLocals_androidKt.f());
        float screenWidth = h_2.l(configuration.screenWidthDp);
        float screenHeight = h_2.l(configuration.screenHeightDp);
        // Thresholds 589 and 711 map values as follows: 400 gives CompactFoldable in landscape,
        // else CompactPhone; 600 gives MediumPhone in either orientation; 800 gives LargeFoldable
        // in landscape, else LargeTablet.
        if (configuration.smallestScreenWidthDp < 589) {
            type = ConfigurationExt.isLandscape(configuration) ? DeviceType.CompactFoldable.INSTANCE : DeviceType.CompactPhone.INSTANCE;
        } else if (configuration.smallestScreenWidthDp < 711) {
            type = DeviceType.MediumPhone.INSTANCE;
        } else {
            type = ConfigurationExt.isLandscape(configuration) ? DeviceType.LargeFoldable.INSTANCE : DeviceType.LargeTablet.INSTANCE;
        }

        OnBoardingDisplayInfo displayInfo = new OnBoardingDisplayInfo(screenWidth, screenHeight, type, null);
        if (o_2.H()) {
            o_2.P();
        }
        // Closes the S(1096235788) opened at the start; the pair must match on this single return
        // path.
        $composer.M();
        return displayInfo;
    }
}

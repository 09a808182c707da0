/*
 * A transparent activity that starts the SDK's consent banner as soon as it is created. It wires
 * in a listener from ConsentPopup using that class's current listener and two flags that are both
 * true here.
 */
package com.samsung.android.mas.internal.consent;

import android.os.Bundle;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.ot.OtSdkHelper;

public class CmpTransparentActivity extends androidx.fragment.app.FragmentActivity {
    private void showBanner(boolean primaryFlag, boolean secondaryFlag) {
        OTPublishersHeadlessSDK sdk = OtSdkHelper.createSdk(getApplicationContext());
        CmpUiListener uiListener = ConsentPopup.createListener(sdk, this, ConsentPopup.getListener(), primaryFlag, secondaryFlag);
        // The listener is added before showBannerUI so banner events from the first display reach
        // it.
        sdk.addEventListener(uiListener);
        sdk.showBannerUI(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cmp_transparent);
        // The banner is requested after setContentView, once the activity's layout is in place.
        showBanner(true, true);
    }
}

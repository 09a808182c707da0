/*
 * Shows the consent popup over a host FragmentActivity, and a static showing flag allows only one
 * popup at a time. show refuses a dying activity or a popup already up. launch then builds a
 * headless SDK and a UI listener, and shows the UI at once if the activity is resumed, or posts a
 * single retry to the main looper. showUi uses the SDK's own banner when no consent country is
 * configured and a banner fragment otherwise, then schedules the flag to clear after 2000 ms.
 * Listener callbacks clear the flag and the stored listener when the UI closes or is dismissed.
 */
package com.samsung.android.mas.internal.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.samsung.android.mas.ads.ConsentPopupActionListener;
import com.samsung.android.mas.internal.cmpui.BannerLauncher;
import com.samsung.android.mas.internal.configuration.AdConfigLoader;
import com.samsung.android.mas.internal.ot.OtSdkHelper;
import com.samsung.android.mas.utils.DebugLog;
import com.samsung.android.mas.utils.Logger;

public final class ConsentPopup {
    /**
     * Static and shared by all callers. While true, show refuses new popups until a listener
     * callback, a failed retry, the 2000 ms reset or setShowing clears it.
     */
    private static boolean showing = false;
    /**
     * Exposed through getListener. It is cleared on the banner-fragment path, after a failed
     * retry, and when the popup ends.
     */
    private static ConsentPopupActionListener listener;

    public static void show(FragmentActivity activity, ConsentPopupActionListener adStateListener, boolean finishAffinity) {
        if (!isAlive(activity)) {
            Logger.logDebug("CmpPopupUI", "Host activity is destroyed or finishing," + " cannot show Popup");
            return;
        }

        // Liveness is checked first, so a finishing activity never sets the flag.
        if (showing) {
            // Popup is already showing
            Logger.logDebug("CmpPopupUI", "Consent Popup is already showing," + " cannot show Popup");
            return;
        }
        // Set before launch, so a second show call made while the SDK is being built is refused.
        showing = true;
        launch(activity, adStateListener, finishAffinity);
    }

    private static boolean isAlive(FragmentActivity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void launch(FragmentActivity activity, ConsentPopupActionListener adStateListener, boolean finishAffinity) {
        OTPublishersHeadlessSDK sdk = createSdk(activity);
        CmpUiListener uiListener = createListener(sdk, activity, adStateListener, finishAffinity, false);
        // The listener is registered before any UI is shown, so events from the first display
        // reach it.
        sdk.addEventListener(uiListener);

        listener = adStateListener;
        Handler handler = new Handler(Looper.getMainLooper());
        // Only one retry is made. If the activity is still not resumed when the posted task runs,
        // the attempt is dropped and both static fields are cleared so a later show can try again.
        if (isResumed(activity)) {
            showUi(activity, sdk, uiListener, handler);
        } else {
            handler.post(() -> retry(activity, sdk, uiListener, handler));
        }
    }

    private static OTPublishersHeadlessSDK createSdk(FragmentActivity activity) {
        return OtSdkHelper.createSdk(activity.getApplicationContext());
    }

    private static boolean isResumed(FragmentActivity activity) {
        Lifecycle.State state = activity.getLifecycle().getCurrentState();
        // RESUMED is the highest lifecycle state, so only a resumed activity passes.
        boolean canShow = state.isAtLeast(Lifecycle.State.RESUMED);
        if (canShow) {
            DebugLog.logLongInChunks("CmpPopupUI", "can ShowPopup");
        } else {
            Logger.logDebug("CmpPopupUI", "cannot ShowPopup, activity is on " + state + " state");
        }
        return canShow;
    }

    private static void showUi(FragmentActivity activity, OTPublishersHeadlessSDK sdk,
                               CmpUiListener uiListener, Handler handler) {
        // A null consent country selects the SDK UI. Any other value takes the banner-fragment
        // path, which nulls the stored listener, so getListener then returns null.
        if (isConsentMissing()) {
            showSdkUi(activity, sdk);
        } else {
            listener = null;
            showBanner(activity, uiListener);
        }
        // This runs on both paths, so the flag clears after 2000 ms even if no close callback
        // arrives. A show call within that window is refused.
        scheduleReset(handler);
    }

    private static boolean isConsentMissing() {
        return AdConfigLoader.getInstance().getGcfConsentCountry() == null;
    }

    private static void retry(FragmentActivity activity, OTPublishersHeadlessSDK sdk,
                              CmpUiListener uiListener, Handler handler) {
        if (isResumed(activity)) {
            showUi(activity, sdk, uiListener, handler);
        } else {
            // Clearing both fields keeps a popup that never appeared from blocking later show
            // calls.
            showing = false;
            listener = null;
        }
    }

    private static void scheduleReset(Handler handler) {
        handler.postDelayed(ConsentPopup::resetShowing, 2000);
    }

    private static void resetShowing() {
        showing = false;
    }

    private static boolean isKoreanRegion() {
        // This is an exact lowercase match, so "KR" or a null country falls through to the general
        // banner fragment.
        return "kr".equals(AdConfigLoader.getInstance().getGcfConsentCountry());
    }

    private static void showBanner(FragmentActivity activity, CmpUiListener uiListener) {
        if (isKoreanRegion()) {
            BannerLauncher.showBannerFragmentKr(activity, uiListener);
        } else {
            BannerLauncher.showBannerFragment(activity, uiListener);
        }
    }

    private static void showSdkUi(FragmentActivity activity, OTPublishersHeadlessSDK sdk) {
        // VANILLA_ICE_CREAM is API 35. From that level on, the UI is hosted by a separately
        // started CmpTransparentActivity, and below it the SDK banner is shown directly on the
        // host.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            Intent intent = new Intent(activity, CmpTransparentActivity.class);
            activity.startActivity(intent);
        } else {
            sdk.showBannerUI(activity);
        }
    }

    /**
     * The application context is captured for the preference write and applyConsent. The activity
     * is used only to dismiss the SDK UI, finish the host or close the app.
     */
    public static CmpUiListener createListener(OTPublishersHeadlessSDK sdk, FragmentActivity activity, ConsentPopupActionListener adStateListener, boolean finishAffinity, boolean isRegionAd) {
        Context appContext = activity.getApplicationContext();
        return new CmpUiListener() {
            @Override
            public void onUiClosed() {
                Logger.logDebug("CmpPopupUI", "onUIClosed, ot shouldShowBanner flag changed to false");
                // The popup-shown preference is cleared before the listener is notified, so the
                // listener already sees it as false.
                CmpPrefs.setPopupShown(appContext, false);

                adStateListener.onPopupClosed(false);
                showing = false;
                listener = null;
                // launch always passes false here, so only other callers of createListener get the
                // host finished on close.
                if (isRegionAd) {
                    activity.finish();
                }
            }

            @Override
            public void onSdkDismissed() {
                // The SDK UI is dismissed before the listener hears onPopupClosed(true).
                dismissSdkUi(sdk, activity);
                adStateListener.onPopupClosed(true);
                // The listener is warned before finishAffinity finishes the host and the
                // activities below it in its task that share its affinity.
                if (finishAffinity) {
                    adStateListener.onApplicationClosing();
                    closeApp(activity);
                }
                showing = false;
                listener = null;
            }

            @Override
            public void allSDKViewsDismissed(String dismissType) {
                // applyConsent runs before the superclass handler sees the dismissal.
                applyConsent(appContext);
                super.allSDKViewsDismissed(dismissType);
            }
        };
    }

    public static void dismissSdkUi(OTPublishersHeadlessSDK sdk, FragmentActivity activity) {
        dismissSdk(sdk, activity);
    }

    public static ConsentPopupActionListener getListener() {
        return listener;
    }

    /**
     * Setting false lets the next show call proceed even if a popup is still on screen.
     */
    public static void setShowing(boolean isShowing) {
        showing = isShowing;
    }

    public static void setListener(ConsentPopupActionListener popupActionListener) {
        ConsentPopup.listener = popupActionListener;
    }

    /**
     * Finishes the given activity and those below it in its task with the same affinity.
     */
    public static void closeApp(Activity activity) {
        finishAllActivities(activity);
    }

    private static void finishAllActivities(Activity activity) {
        activity.finishAffinity();
    }

    private static void dismissSdk(OTPublishersHeadlessSDK sdk, FragmentActivity activity) {
        sdk.dismissUI((activity));
    }
}

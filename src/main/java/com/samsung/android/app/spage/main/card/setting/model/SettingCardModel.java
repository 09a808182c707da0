/*
 * Decides whether to suggest a network, location or ICS setting and lets the card toggle Wi-Fi,
 * mobile data and location. computeScoreCandidates snapshots states from PermissionDataSource into
 * fields, then derives settingIndex and a scored candidate. The open*Settings methods dispatch
 * intents whose request codes onActivityResult maps back to a toggle or a refresh, and each toggle
 * records an actionState before redrawing. A single Timer can later set actionState to 1 and
 * request a card update. Permission observing follows the main activity's start and destroy, and
 * initialize and release pair to add and remove the listeners.
 */
package com.samsung.android.app.spage.main.card.setting.model;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.cardfw.card.registry.CardRegistry;
import com.samsung.android.app.spage.cardfw.cpi.context.AppContextProvider;
import com.samsung.android.app.spage.cardfw.cpi.model.base.CardModel;
import com.samsung.android.app.spage.cardfw.internalcpi.connectivity.network.NetworkUtils;
import com.samsung.android.app.spage.cardfw.internalcpi.datasource.permission.PermissionDataSource;
import com.samsung.android.app.spage.common.device.DeviceInfo.RetailMode;
import com.samsung.android.app.spage.common.internal.ActivityEventManager;
import com.samsung.android.app.spage.common.internal.ActivityEventManager.LifecycleListener;
import com.samsung.android.app.spage.common.internal.IntentDispatcher;
import com.samsung.android.app.spage.common.settings.SystemSettings;
import com.samsung.android.app.spage.log.AppLog2;

import java.util.Timer;
import java.util.TimerTask;

public final class SettingCardModel extends CardModel implements PermissionDataSource.Listener {
    /**
     * Start begins observing, registers receivers and refreshes states; destroy stops observing
     * and unregisters the receivers.
     */
    private final LifecycleListener mainActivityListener = new LifecycleListener() {
        @Override
        public void onMainActivityStart() {
            AppLog2.d("SettingCardModel", "onMainActivityStart()");
            PermissionDataSource.getInstance().startObserving();
            PermissionDataSource.getInstance().registerReceivers();
            PermissionDataSource.getInstance().updateStates();
        }

        @Override
        public void onMainActivityDestroy() {
            AppLog2.d("SettingCardModel", "onMainActivityDestroy()");
            PermissionDataSource.getInstance().stopObserving();
            PermissionDataSource.getInstance().unregisterReceivers();
        }

        @Override
        public void onActivityResult(int requestCode, int result, Intent data) {
            // Request codes 0 to 3 come from the open*Settings dispatches below
            if (requestCode == 2400) {
                CardRegistry.getInstance().requestUpdate(true, false);
            } else if (requestCode == 1) {
                toggleMobileData();
            } else if (requestCode == 0) {
                toggleWifi();
            } else if (requestCode == 2) {
                toggleLocation();
            } else if (requestCode == 3) {
                refreshCard();
            }
        }
    };

    /**
     * Last action shown by the card: 0 after scoring, a location toggle or a settings update, 1
     * when the reset timer fires, 2 after a Wi-Fi toggle and 3 after a mobile data toggle. It is
     * also written from the timer's background thread.
     */
    public int actionState;

    private Timer timer;

    /**
     * 0 when no setting is suggested, otherwise 1 for network, 2 for location or 4 for ICS; reset
     * on each scoring pass.
     */
    private int settingIndex = 0;

    public int getSettingIndex() {
        return settingIndex;
    }

    public SettingCardModel(int cpCardId) {
        super(cpCardId, R.string.card_name_setting, 2, false, false);
    }

    @Override
    protected int[] getDataTypes() {
        return new int[0];
    }

    @Override
    protected boolean isOptional() {
        return false;
    }

    @Override
    public void initialize() {
        AppLog2.d("SettingCardModel", "initialize()");
        super.initialize();
        ActivityEventManager.getInstance().register(mainActivityListener);
        PermissionDataSource.getInstance().addListener(this);
    }

    @Override
    protected void computeScoreCandidates(boolean cachedDataOnly) {
        AppLog2.d("SettingCardModel", "computeScoreCandidates()");
        // States are loaded first because every check below reads the fields this fills.
        loadSystemStates();

        boolean needSetting = false;
        String reason = "No Setting";
        settingIndex = 0;

        // Later checks overwrite earlier ones, so network wins over location, which wins over ICS.
        // Example: location off with Wi-Fi and mobile data both off ends with settingIndex 1 and
        // reason "101_Network Setting"; with only location off it ends with 2.
        if (icsBlocked == false && !RetailMode.isRetailMode(AppContextProvider.getContext())
                && !SystemSettings.isIcsSupported()) {
            needSetting = true;
            settingIndex = 4;
            reason = "104_ICS Setting";
        }

        if (!locationOn) {
            needSetting = true;
            settingIndex = 2;
            reason = "102_Location Setting";
        }

        if (!wifiOn && !mobileDataOn) {
            needSetting = true;
            settingIndex = 1;
            reason = "101_Network Setting";
        }

        // The candidate is added even when needSetting is false, then carrying the reason "No
        // Setting".
        addScoreCandidate(needSetting, 1f, 1f, 51_000, reason);
        actionState = 0;
        updateCard();
    }

    private boolean mobileDataOn;
    private boolean wifiOn;
    private boolean airplaneMode;
    private boolean gpsOn;
    private boolean locationOn;
    private boolean icsBlocked;

    private void loadSystemStates() {
        mobileDataOn = PermissionDataSource.getInstance().isMobileDataEnabled();
        wifiOn = PermissionDataSource.getInstance().isWifiEnabled();
        airplaneMode = NetworkUtils.isAirplaneModeOn(AppContextProvider.getContext());
        gpsOn = PermissionDataSource.getInstance().isGpsEnabled();
        locationOn = PermissionDataSource.getInstance().isLocationEnabled();
        // ICS counts as blocked when GPS is on and SystemSettings reports GPS as required, which
        // suppresses the ICS suggestion.
        icsBlocked = gpsOn && SystemSettings.isGpsRequired();
    }

    private void toggleMobileData() {
        // The current state decides the new one; switching data off cancels any pending reset
        // timer, while switching it on leaves a running timer alone.
        boolean result = isMobileDataEnabled();
        if (result) {
            startResetTimer(false);
        }
        TelephonyManager telephonyManager = (TelephonyManager) AppContextProvider.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            // A SecurityException is only logged, leaving actionState and the card unchanged.
            telephonyManager.semSetDataEnabled(!result);
            actionState = 3;
            updateCard();
        } catch (SecurityException se) {
            AppLog2.w("SettingCardModel", se.toString());
        }
    }

    private void toggleWifi() {
        WifiManager wm = (WifiManager) AppContextProvider.getContext().getSystemService(Context.WIFI_SERVICE);

        boolean result = wm.isWifiEnabled();
        if (result) {
            startResetTimer(false);
        }
        try {
            // actionState becomes 2 only when setWifiEnabled reports success; a false return
            // changes nothing, though a timer cancelled above stays cancelled.
            if (wm.setWifiEnabled(!result)) {
                actionState = 2;
                updateCard();
            }
        } catch (SecurityException se) {
            AppLog2.w("SettingCardModel", se.toString());
        }
    }

    public void toggleLocation() {
        boolean result = isLocationOn();
        android.provider.Settings.Secure.putInt(AppContextProvider.getContentResolver(),
                android.provider.Settings.Secure.LOCATION_MODE,
                result ?
                        android.provider.Settings.Secure.LOCATION_MODE_OFF : android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);

        // Switching location on starts the 1.5-second reset timer; switching it off cancels any
        // pending one.
        startResetTimer(!result);
        actionState = 0;
        updateCard();
    }

    public void openNetworkSettings(Context context) {
        IntentDispatcher.getInstance().dispatch(this.getComponentName(),
                1, context, new Intent());
    }

    public void openWifiSettings(Context context) {
        IntentDispatcher.getInstance().dispatch(this.getComponentName(),
                0, context, new Intent());
    }

    public void openLocationSettings(Context context) {
        IntentDispatcher.getInstance().dispatch(this.getComponentName(),
                2, context, new Intent());
    }

    public void openDataSettings(Context context) {
        IntentDispatcher.getInstance().dispatch(this.getComponentName(),
                3, context, new Intent());
    }

    public void refreshCard() {
        SystemSettings.resetIcs();
        CardRegistry.getInstance().requestUpdate(true, false);
    }

    public void startResetTimer(boolean isNeedTimer) {
        // Any pending timer is cancelled first, so at most one reset task is scheduled at a time.
        cancelResetTimer();
        if (isNeedTimer) {
            timer = new Timer();
            // Runs once, 1,500 ms later, on the Timer's own background thread rather than the main
            // thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    actionState = 1;
                    updateCard();
                    CardRegistry.getInstance().requestUpdate(true, false);
                }
            }, 1_500);
        }
    }

    public void cancelResetTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulling is needed because a cancelled java.util.Timer cannot schedule new tasks, so
            // startResetTimer must create a fresh one.
            timer = null;
        }
    }

    public boolean isMobileDataEnabled() {
        return PermissionDataSource.getInstance().isMobileDataEnabled();
    }

    public boolean isWifiOn() {
        return PermissionDataSource.getInstance().isWifiEnabled();
    }

    public boolean isGpsOn() {
        return PermissionDataSource.getInstance().isGpsOn();
    }

    public boolean isLocationOn() {
        return PermissionDataSource.getInstance().isLocationEnabled();
    }

    @Override
    public void onSystemSettingUpdated() {
        AppLog2.d("SettingCardModel", "onSystemSettingUpdated()");
        actionState = 0;
        updateCard();
    }

    @Override
    public void release() {
        AppLog2.d("SettingCardModel", "release()");
        super.release();
        // Cancelling here keeps a pending timer task from firing after release; the listeners
        // removed next are the ones added in initialize.
        cancelResetTimer();
        PermissionDataSource.getInstance().removeListener(this);
        ActivityEventManager.getInstance().unregister(mainActivityListener);
    }

    @Override
    public String getPackageName() {
        return "com.android.settings";
    }
}

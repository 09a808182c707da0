package com.samsung.android.mas.ads;

/**
 * Interface definition for a callback to be invoked when the consent setting is called in the calling application.
 */
public interface ConsentSettingActionListener {

    /**
     * Callback method to be invoked after user consent settings were opened and closed.
     */
    void onSettingClosed();
}

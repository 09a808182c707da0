package com.samsung.android.mas.ads;

/**
 * The ad information contained in members of this interface are integral part of Samsung ads.
 */
public interface AdInfo {

    /**
     * Indicates whether hide ad information or not.
     *
     * @return true if ad information should be invisible.
     */
    boolean shouldHideAdInfo();

    /**
     * Opens the Samsung ads link landing page.
     */
    default void openPolicyPage(boolean iconClicked) {}

    /**
     * Opens the Samsung ads link landing page.
     */
    void openPolicyPage();

    /**
     * Opens Samsung CCPA landing page (advertising settings)
     */
    default void openCcpaPortal(boolean iconClicked) {}

    /**
     * Opens Samsung CCPA landing page (advertising settings)
     */
    void openCcpaPortal();
}

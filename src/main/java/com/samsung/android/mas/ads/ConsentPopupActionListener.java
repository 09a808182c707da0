package com.samsung.android.mas.ads;

/**
 * Interface definition for a callback to be invoked when the user consent popup action is
 * triggered in the calling application.
 */
public interface ConsentPopupActionListener {
    /**
     * Error code: the consent popup can't be opened because the user is a child.
     */
    int ERROR_CANT_OPEN_POPUP_USER_AGE_IS_CHILD = 1;

    /**
     * Invoked when the consent popup was displayed and it's closure callback is triggered
     *
     * @param isChanged <code>true</code> if user made any changes during the popup interaction
     */
    void onPopupClosed(boolean isChanged);

    /**
     * Invoked when the application is closing while the popup is in process.
     */
    default void onApplicationClosing() {

    }

    /**
     * Invoked when user consent popup cannot be opened, for example if user age is child.
     */
    default void onError(int error_code) {

    }
}

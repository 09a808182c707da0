/*
 * Carries the outcome of a popup: which button was pressed, which popup type was shown, and two
 * checkbox states, all as public fields that the constructor sets and callers can still change.
 */
package com.samsung.android.app.spage.common.jspopup.consent;

import androidx.annotation.Keep;

@Keep
public class PopupItemResult {
    @Keep
    public enum PopupType {
        NONE,
        UNIQANDLOCATION,
        UNIQ,
        LOCATION,
    }

    @Keep
    public enum ClickedButton {
        CANCELLED,
        NEGATIVE,
        NEUTRAL,
        POSITIVE,
    }

    public ClickedButton clickedButton;
    public PopupType popupType;
    public boolean isChecked;
    public boolean isUsageDataChecked;

    /**
     * Nothing is checked, so null enum values are stored as given.
     */
    public PopupItemResult(ClickedButton clickedButton, PopupType popupType, boolean isChecked, boolean isUsageDataChecked) {
        this.clickedButton = clickedButton;
        this.popupType = popupType;
        this.isChecked = isChecked;
        this.isUsageDataChecked = isUsageDataChecked;
    }
}

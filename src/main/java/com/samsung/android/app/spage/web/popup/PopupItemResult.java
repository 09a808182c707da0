/*
 * Value object recording how a popup was closed: which button was pressed, which kind of popup it
 * was, and whether its checkbox was ticked.
 */
package com.samsung.android.app.spage.web.popup;

import androidx.annotation.Keep;

@Keep
public class PopupItemResult {
    public ClickedButton clickedButton;
    public PopupType popupType;
    public boolean isChecked;

    @Keep
    public enum ClickedButton {
        CANCELLED,
        NEGATIVE,
        NEUTRAL,
        POSITIVE
    }

    @Keep
    public enum PopupType {
        NONE,
        UNIQANDLOCATION,
        UNIQ,
        LOCATION
    }

    public PopupItemResult(ClickedButton clickedButton, PopupType popupType, boolean isChecked) {
        this.clickedButton = clickedButton;
        this.popupType = popupType;
        this.isChecked = isChecked;
    }
}

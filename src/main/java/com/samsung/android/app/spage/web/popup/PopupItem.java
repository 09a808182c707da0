/*
 * Holds the data for one popup dialog: a title and body text, a flag saying whether the body is
 * HTML, three optional button labels, and a list of checkbox options. All fields are public and
 * set once through the constructor. Each nested CheckBoxOption pairs a label with a default state
 * and a preference key.
 */
package com.samsung.android.app.spage.web.popup;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PopupItem {
    public PopupItem(String serviceId, String cardId, String title, String body, boolean isHtmlBody, String negativeButton, String neutralButton, String positiveButton, ArrayList<CheckBoxOption> checkBoxOptions) {
        this.serviceId = serviceId;
        this.cardId = cardId;
        this.title = title;
        this.body = body;
        this.isHtmlBody = isHtmlBody;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.positiveButton = positiveButton;
        this.checkBoxOptions = checkBoxOptions;
    }

    public String serviceId;
    public String cardId;
    public String title;
    public String body;
    /**
     * Field initializers run before the constructor body, so the constructor's argument always
     * replaces this false.
     */
    public boolean isHtmlBody = false;
    public String negativeButton;
    public String neutralButton;
    public String positiveButton;
    /**
     * The constructor stores the caller's list reference itself, so later changes to that list
     * show up here.
     */
    public ArrayList<CheckBoxOption> checkBoxOptions;

    @Keep
    public static class CheckBoxOption {
        public CheckBoxOption(String title, boolean isDefaultOn, String prefKey) {
            this.title = title;
            this.isDefaultOn = isDefaultOn;
            this.prefKey = prefKey;
        }

        public String title;
        public String prefKey;
        public boolean isDefaultOn = false;
    }
}

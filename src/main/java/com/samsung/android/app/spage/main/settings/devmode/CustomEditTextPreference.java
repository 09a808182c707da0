/*
 * An edit-text preference whose summary always shows its current text; closing the dialog
 * reapplies that summary so the list shows the saved value.
 */
package com.samsung.android.app.spage.main.settings.devmode;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

class CustomEditTextPreference extends EditTextPreference {

    public CustomEditTextPreference(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // getSummary is overridden to return the text, so this pushes the newly stored text into
        // the displayed summary.
        setSummary(getSummary());
    }

    @Override
    public CharSequence getSummary()
    {
        return getText();
    }
}

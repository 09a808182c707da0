/*
 * Stand-in for the vendor picker library's SeslTimePicker (not served by the registry): the
 * platform TimePicker, which the time-picker dialog's layout creates in its place. The platform
 * picker has no separate keyboard-entry mode to leave, so setEditTextMode changes nothing.
 */
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class SeslTimePicker extends TimePicker {

    public SeslTimePicker(Context context) {
        super(context);
    }

    public SeslTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditTextMode(boolean editTextMode) {
    }
}

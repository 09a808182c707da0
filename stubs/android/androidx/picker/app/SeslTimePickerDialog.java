/*
 * Stand-in for the vendor picker library's SeslTimePickerDialog (not served by the registry): the
 * platform TimePickerDialog, which reports the time set to the caller's listener.
 */
package androidx.picker.app;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class SeslTimePickerDialog extends TimePickerDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    public SeslTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourView) {
        super(context, (view, h, m) -> listener.onTimeSet(view, h, m), hourOfDay, minute, is24HourView);
    }
}

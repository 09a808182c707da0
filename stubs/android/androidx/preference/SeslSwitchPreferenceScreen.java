/*
 * Stand-in for the vendor fork of androidx.preference's SeslSwitchPreferenceScreen (not served by
 * the registry): a switch preference, as the served SwitchPreferenceCompat, which the settings
 * screens and their preference XML create in its place.
 */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class SeslSwitchPreferenceScreen extends SwitchPreferenceCompat {

    public SeslSwitchPreferenceScreen(Context context) {
        super(context);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslSwitchPreferenceScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

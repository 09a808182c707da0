/*
 * Stand-in for the vendor fork of appcompat's SeslProgressBar (not served by the registry): the
 * platform ProgressBar, which layouts and the loading view create in its place.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SeslProgressBar extends ProgressBar {

    public SeslProgressBar(Context context) {
        super(context);
    }

    public SeslProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for the vendor fork of appcompat's SeslDropDownItemTextView (not served by the
 * registry): a drop-down list row's checkable text, the served AppCompatCheckedTextView.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SeslDropDownItemTextView extends AppCompatCheckedTextView {

    public SeslDropDownItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

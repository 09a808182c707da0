/*
 * Contact-card text view whose setTextSize(float) passes the size as dp, instead of the sp unit
 * that TextView.setTextSize(float) uses by default.
 */
package com.samsung.android.app.spage.card.qcontact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.samsung.android.app.spage.cardfw.cpi.widget.CustomScaleTextView;

public final class QContactCustomScaleTextView extends CustomScaleTextView {

    public QContactCustomScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}

/*
 * Preference whose bound row shows its summary text in the basics_primary color. The color is set
 * on every bind, after the base class has filled the row, so a recycled row never keeps an earlier
 * color.
 */
package com.samsung.android.app.spage.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.app.spage.R;

public final class CustomPreference extends Preference {
    public CustomPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        TextView textView;
        super.onBindViewHolder(holder);
        // A missing holder, item view or summary view leaves the row exactly as the base class
        // bound it.
        if (!(holder == null || holder.itemView == null)) {
            View view = holder.itemView;
            textView = (TextView) view.findViewById(android.R.id.summary);
            if (textView != null) {
                Context context = getContext();
                textView.setTextColor(context.getResources().getColor(R.color.basics_primary, null));
            }
        }
    }
}

/*
 * Ad info icon variant whose image resource comes from the ShadowlessAdInfoView style attribute,
 * with a built-in drawable as fallback.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.samsung.android.mas.R;

public class ShadowlessAdInfoView extends AdInfoView {

    public ShadowlessAdInfoView(Context context) {
        this(context, null);
    }

    public ShadowlessAdInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowlessAdInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs once the base constructor has finished, then sets the icon resource.
        applyAttributes(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowlessAdInfoView, defStyle, 0);
        // Used when the attribute is unset; the typed array is recycled in finally even if the
        // read throws.
        int adInfoImageResource = R.drawable.ads_ic_info2;
        try {
            adInfoImageResource = typedArray.getResourceId(R.styleable.ShadowlessAdInfoView_adInfoImageResource, adInfoImageResource);
        } finally {
            typedArray.recycle();
        }

        setAdInfoResourceId(adInfoImageResource);
    }

}

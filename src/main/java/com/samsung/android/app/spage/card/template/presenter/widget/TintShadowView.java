/*
 * A plain view that draws a shadow drawable as its background and can be recoloured through a
 * two-color gradient-tint interface, of which only the first color is used.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.log.AppLog2;
import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;

public class TintShadowView extends View implements GradientTintable {
    private static final String TAG = "TintShadowView";

    public TintShadowView(Context context) {
        this(context, null);
    }

    public TintShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintShadowView(Context context, AttributeSet attrs, int defStyledAttr) {
        super(context, attrs, defStyledAttr);
        initShadow();
    }

    /**
     * Every constructor chains to the three-argument one that calls this, so each instance gets
     * the shadow background and its alpha.
     */
    private void initShadow() {
        setBackgroundResource(R.drawable.cta_shadow_mtrl_alpha);
        TypedValue value = new TypedValue();
        // The dimen is read as a raw value because it holds a float that becomes the alpha of the
        // whole view.
        getResources().getValue(R.dimen.cta_button_shadow_alpha, value, true);
        setAlpha(value.getFloat());
    }

    @Override
    public int[] getGradientTint() {
        // Returns the background tint's default color first and 0 second, the same two-entry shape
        // that setGradientTint accepts.
        return new int[]{ViewUtils.getDefaultColor(getBackgroundTintList()), 0};
    }

    @Override
    public void setGradientTint(int... tintColor) {
        // Only a two-color array is applied, and only its first color becomes the background tint;
        // a null, one-color or three-color argument is logged and ignored.
        if (tintColor != null && tintColor.length == 2) {
            setBackgroundTintList(ColorStateList.valueOf(tintColor[0]));
        } else {
            AppLog2.warn(TAG, "setGradientTint. colors not available", tintColor);
        }
    }

}

/*
 * Checkbox whose box is tinted with a chosen color when checked and white when unchecked, falling
 * back to the app primary color when no tint has been given.
 */
package com.samsung.android.app.spage.card.template.presenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import androidx.core.widget.CompoundButtonCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.samsung.android.app.spage.R;

@SuppressLint("AppCompatCustomView")
public class TemplateCheckbox extends CheckBox implements TintAware {

    private int tintColor;
    private int checkedTint;

    public TemplateCheckbox(Context context) {
        super(context);
    }

    public TemplateCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TemplateCheckbox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Ignores type and always returns the app primary color, also caching it in tintColor.
     */
    @Override
    public int resolveTintColor(int type) {
        tintColor = getResources().getColor(R.color.app_primary_color, null);
        return tintColor;
    }

    /**
     * Only the checked tint is stored and type is ignored; the new color takes effect at the next
     * setChecked call.
     */
    @Override
    public void setTint(int type, int tintColor) {
        this.checkedTint = tintColor != 0 ? tintColor : resolveTintColor(-1);    // Primary color in case tint isn't set
    }

    /**
     * Resolves the primary color lazily if no tint is stored yet. It tints with that color when
     * checked, or with -1 (opaque white as an ARGB int) when unchecked, and applies the tint
     * before super.setChecked.
     */
    @Override
    public void setChecked(boolean checked) {
        if (checkedTint == 0) {
            checkedTint = getResources().getColor(R.color.app_primary_color, null);
        }

        if (checked) {
            CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(checkedTint));
        } else {
            CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(-1));
        }
        super.setChecked(checked);
    }

}

/*
 * Concrete binding for the weather setting layout: it locates seven views once, passes six to the
 * base class in that class's parameter order and keeps the root as scrollView. No variables are
 * stored and executeBindings applies nothing to views. The dirty flag therefore only records that
 * a rebind was requested, and the next pass clears it.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomRoundedLinearLayout;

public class WeatherSettingBinding extends WeatherSettingBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and these ids fill slots 1 to 6; the switch id comes from
        // androidx.preference's R class, not this app's.
        sViewsWithIds.put(R.id.weather_setting_fragment_container, 1);
        sViewsWithIds.put(R.id.master_switch_container, 2);
        sViewsWithIds.put(R.id.master_switch_layout, 3);
        sViewsWithIds.put(R.id.switch_label, 4);
        sViewsWithIds.put(androidx.preference.R.id.switch_widget, 5);
        sViewsWithIds.put(R.id.weather_setting_button, 6);
    }

    public final NestedScrollView scrollView;

    public WeatherSettingBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six listed ids.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public WeatherSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order is slots 2, 3, 4, 5, 6 and then 1, so the weather_setting_fragment_container
        // slot is the last argument.
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (CustomRoundedLinearLayout) bindings[3],
                (TextView) bindings[4], (SwitchCompat) bindings[5], (Button) bindings[6],
                (LinearLayout) bindings[1]);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value stays at -1 until invalidateAll() in the constructor sets it to 1. hasPendingBindings() keeps reporting pending
     * work until executeBindings() clears it.
     */
    public long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting rather than OR-ing is enough here, since 1 is the only flag this binding
            // uses.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

}

/*
 * Gives typed access to the two text views of a scrollable settings description layout, the detail
 * and sub-description texts. The inflate overloads create it from
 * layout_nested_scrollable_settings_description, optionally under a parent view.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;

public abstract class NestedScrollableSettingsDescriptionBinding extends ViewDataBinding {

    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView subDescriptionText;

    public NestedScrollableSettingsDescriptionBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView detailText, TextView subDescriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailText = detailText;
        this.subDescriptionText = subDescriptionText;
    }

    /**
     * Passes the default binding component on to the four-argument overload.
     */
    @NonNull
    public static NestedScrollableSettingsDescriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot decides whether the new view is added to root; root may be null, in which case
     * the view is returned unattached.
     */
    @NonNull
    public static NestedScrollableSettingsDescriptionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater,
                LayoutResources.layout_nested_scrollable_settings_description, root, attachToRoot,
                component);
    }
}

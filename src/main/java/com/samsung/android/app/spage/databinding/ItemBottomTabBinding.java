/*
 * Declares the views and inputs of a bottom tab item: an icon, a label and a badge dot marked
 * @Nullable. Text and badge count are the two inputs, and the subclass implements their setters to
 * store the value and schedule a rebind. The inflate overloads take a parent view and an attach
 * flag.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public abstract class ItemBottomTabBinding extends ViewDataBinding {

    @Nullable
    public final ImageView badgeDot;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CustomScaleTextView label;
    /**
     * Null until setBadgeCount or setText is called; read by executeBindings.
     */
    public Integer mBadgeCount;
    public String mText;

    public ItemBottomTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView badgeDot, ImageView icon, CustomScaleTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeDot = badgeDot;
        this.icon = icon;
        this.label = label;
    }

    public abstract void setBadgeCount(@Nullable Integer badgeCount);

    public abstract void setText(@Nullable String text);

    @NonNull
    public static ItemBottomTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ItemBottomTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater,
                LayoutResources.item_bottom_tab, root, attachToRoot, component);
    }
}

/*
 * Exposes the toolbar and ComposeView host of fragment_notification_center as typed fields. The
 * inflate overloads take an optional parent and an attach flag and return the binding the library
 * creates for that layout.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;

public abstract class NotificationCenterFragmentBinding extends ViewDataBinding {

    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final Toolbar toolbar;

    public NotificationCenterFragmentBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ComposeView composeView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.toolbar = toolbar;
    }

    /**
     * Forwards to the four-argument overload with a null component.
     */
    @NonNull
    public static NotificationCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * If root is given and attachToRoot is false, root is used only for layout parameters and the
     * caller adds the view later.
     */
    @NonNull
    public static NotificationCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater,
                LayoutResources.fragment_notification_center, root, attachToRoot, component);
    }
}

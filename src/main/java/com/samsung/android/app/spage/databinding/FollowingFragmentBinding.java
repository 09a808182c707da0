/*
 * Holds typed references to the views of the fragment_following layout: an AppBarLayoutWrapper, a
 * ComposeView host, a content FrameLayout and a toolbar. The binding library supplies all four to
 * the constructor, and the static inflate methods create the binding from that layout.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.common.widget.AppBarLayoutWrapper;

public abstract class FollowingFragmentBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayoutWrapper appBarLayout;
    @NonNull
    public final ComposeView composeView;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Views arrive in field order; a subclass picks each one from its mapped bindings array before
     * calling this.
     */
    public FollowingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayoutWrapper appBarLayout, ComposeView composeView,
            FrameLayout contentContainer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.composeView = composeView;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
    }

    /**
     * Passes a null component to the two-argument overload.
     */
    @NonNull
    public static FollowingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Inflates without a parent and without attaching, so the caller has to place the returned
     * root view in the hierarchy.
     */
    @NonNull
    public static FollowingFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater,
                LayoutResources.fragment_following, null, false, component);
    }
}

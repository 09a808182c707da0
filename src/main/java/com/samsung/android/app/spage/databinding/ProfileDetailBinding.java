/*
 * Holds the profile detail layout's Compose view, root and swipe-refresh container for a subclass.
 * inflate fetches and discards the default component, then delegates to inflateInternal with a
 * null component, which inflates the profile detail layout into the caller's parent.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomSwipeRefreshLayout;

public abstract class ProfileDetailBinding extends ViewDataBinding {

    public final ComposeView composeView;
    public final ConstraintLayout rootLayout;
    public final CustomSwipeRefreshLayout swipeRefresh;

    /**
     * Subclasses pass views they have already located; the base only stores them and does no
     * lookup itself.
     */
    public ProfileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView composeView, ConstraintLayout rootLayout, CustomSwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);

        this.composeView = composeView;
        this.rootLayout = rootLayout;
        this.swipeRefresh = swipeRefresh;
    }

    public static ProfileDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(inflater, root, attachToRoot, null);
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root, if given, only
     * supplies layout parameters.
     */
    public static ProfileDetailBinding inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.fragment_profile_detail, root, attachToRoot, component);
    }
}

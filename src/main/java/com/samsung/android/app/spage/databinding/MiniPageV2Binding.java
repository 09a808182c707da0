/*
 * Holds the mini page's swipe-refresh container, Compose host and root for a subclass. Its static
 * methods inflate the mini page layout through ViewDataBinding, which returns the binding subclass
 * for that layout.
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

public abstract class MiniPageV2Binding extends ViewDataBinding {

    public final CustomSwipeRefreshLayout swipeRefresh;
    public final ComposeView composeView;
    public final ConstraintLayout rootLayout;

    public MiniPageV2Binding(Object _bindingComponent, View _root, int _localFieldCount, CustomSwipeRefreshLayout swipeRefresh, ComposeView composeView, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);

        this.swipeRefresh = swipeRefresh;
        this.composeView = composeView;
        this.rootLayout = rootLayout;
    }

    public static MiniPageV2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component fetched here is discarded, and the binding is created with a null
        // component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(inflater, root, attachToRoot, null);
    }

    public static MiniPageV2Binding inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The caller's parent and attachToRoot are forwarded unchanged, so with attachToRoot true
        // the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.fragment_mini_page_v2, root, attachToRoot, component);
    }
}

/*
 * Gives typed access to four views of the searchable app-bar layout: a collapsing toolbar, a
 * FrameLayout field named rootLayout, a custom search view and a toolbar. Static inflate methods
 * inflate the layout detached via ViewDataBinding.inflateInternal. The constructor stores the
 * views that FragmentSearchableAppbarBindingImpl has located.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomSearchView;

public abstract class FragmentSearchableAppbarBinding extends ViewDataBinding {

    public final CollapsingToolbarLayout collapsingToolbar;

    public final FrameLayout rootLayout;

    public final CustomSearchView searchBar;

    public final Toolbar toolbar;

    /**
     * rootLayout here is a FrameLayout inside the layout, not the binding's root view, which the
     * subclass keeps as coordinatorLayout.
     */
    public FragmentSearchableAppbarBinding(Object bindingComponent, View root, int localFieldCount,
            CollapsingToolbarLayout collapsingToolbar, FrameLayout rootLayout,
            CustomSearchView searchBar, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.collapsingToolbar = collapsingToolbar;
        this.rootLayout = rootLayout;
        this.searchBar = searchBar;
        this.toolbar = toolbar;
    }

    public static FragmentSearchableAppbarBinding inflate(LayoutInflater inflater) {
        // Ignores the default component's value and passes null.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentSearchableAppbarBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        return (FragmentSearchableAppbarBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_searchable_appbar, null, false, bindingComponent);
    }
}

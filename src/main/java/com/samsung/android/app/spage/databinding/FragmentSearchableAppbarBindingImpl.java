/*
 * Concrete binding for the searchable app-bar layout: it finds five views once, passes four to the
 * base class and keeps the root as coordinatorLayout. Nothing is bound from variables. The dirty
 * flag therefore only records whether invalidateAll has run since the last executeBindings, which
 * clears it.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomRoundedCoordinatorLayout;
import com.samsung.android.app.spage.news.ui.common.widget.CustomSearchView;

public class FragmentSearchableAppbarBindingImpl extends FragmentSearchableAppbarBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 follow this table and slot 0 is the root; slot 4, root_layout, becomes the
        // FrameLayout field rootLayout.
        sViewsWithIds.put(R.id.collapsing_toolbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.search_bar, 3);
        sViewsWithIds.put(R.id.root_layout, 4);
    }

    public final CustomRoundedCoordinatorLayout coordinatorLayout;

    public FragmentSearchableAppbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public FragmentSearchableAppbarBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slots 1, 4, 3,
        // 2.
        super(bindingComponent, root, 0, (CollapsingToolbarLayout) bindings[1], (FrameLayout) bindings[4],
                (CustomSearchView) bindings[3], (Toolbar) bindings[2]);
        this.coordinatorLayout = (CustomRoundedCoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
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
     * Starts at -1, becomes 1 when the constructor calls invalidateAll, and 0 after
     * executeBindings; hasPendingBindings returns true for any nonzero value.
     */
    public long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        // Assigns 1 rather than OR-ing, which is enough because 1 is the only flag in use.
        synchronized (this) {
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

/*
 * Binds the mini page layout. mapBindings fills three slots (root at 0, swipe refresh at 1,
 * Compose view at 2), the constructor passes them to the base in its parameter order, and
 * invalidateAll marks a rebind as pending. With no variables or observable fields, executeBindings
 * only clears the dirty flags.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomSwipeRefreshLayout;

public class MiniPageV2BindingImpl extends MiniPageV2Binding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ViewIdResources.mini_page_api_refresh, 1);
        viewIdMap.put(ViewIdResources.mini_page_compose_view, 2);
    }

    public MiniPageV2BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }
    public MiniPageV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomSwipeRefreshLayout) bindings[1]
            , (ComposeView) bindings[2]
            , (ConstraintLayout) bindings[0]
        );
        // Clears the tag mapBindings used to find the root, then setRootTag records this binding
        // on the root view so it can later be fetched from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}

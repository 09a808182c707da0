/*
 * Binds the profile detail layout. mapBindings fills three slots, with the root at 0, the
 * swipe-refresh container at 1 and the Compose view at 2, and the constructor reorders them into
 * the base constructor's Compose view, root, swipe-refresh order. invalidateAll then marks a
 * rebind as pending, and executeBindings only clears the flags because no variables are bound.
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

public class ProfileDetailBindingImpl extends ProfileDetailBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ViewIdResources.profile_page_swipe_refresh, 1);
        viewIdMap.put(ViewIdResources.compose_view, 2);
    }

    public ProfileDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }
    public ProfileDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ComposeView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (CustomSwipeRefreshLayout) bindings[1]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that executeBindings and invalidateAll use to write the flags.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This runs at the end of construction, so the all-ones field initializer, applied
            // once the base constructor has returned, is replaced here and the flags read 0x1
            // until executeBindings clears them.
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

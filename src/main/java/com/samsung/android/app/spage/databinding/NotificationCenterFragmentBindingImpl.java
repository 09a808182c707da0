/*
 * Builds the notification center binding from its layout, mapping a toolbar into slot 1 and a
 * ComposeView into slot 2, with the ConstraintLayout root in slot 0. There are no variables to
 * bind, so invalidateAll, hasPendingBindings and executeBindings only set, test and clear a single
 * dirty flag.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.ViewIdResources;

public class NotificationCenterFragmentBindingImpl extends NotificationCenterFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table that mapBindings reads to place the two child views.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResources.toolbar, 1);
        sViewsWithIds.put(ViewIdResources.compose_view, 2);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Stays -1 until the constructor's invalidateAll sets 0x1.
     */
    public long mDirtyFlags = -1L;

    public NotificationCenterFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public NotificationCenterFragmentBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The base order is compose view then toolbar, the reverse of slot order, so the indices
        // are 2 then 1.
        super(bindingComponent, root, 0
                , (ComposeView) bindings[2]
                , (Toolbar) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // After clearing the root tag, ties this binding to root so it can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}

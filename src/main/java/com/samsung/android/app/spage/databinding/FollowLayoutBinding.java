/*
 * Binds the follow screen's layout to typed view fields and holds no variables. The static map
 * gives four view ids their slots in the bindings array. The short constructor fills that array
 * through mapBindings, passes slots 1 to 4 to the FollowingFragmentBinding constructor and keeps
 * slot 0 as rootLayout. dirtyFlags only records whether a rebind is due: invalidateAll sets it to
 * 1 and executeBindings clears it.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.common.widget.AppBarLayoutWrapper;

public class FollowLayoutBinding extends FollowingFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1;

    static {
        // The values are slots in the bindings array that the constructor reads. Slot 0 is the
        // root layout, so keys start at 1, and the count of 5 passed to ViewDataBinding.z covers slots 0 to 4.
        viewIdMap.put(ViewIdResources.follow_appbar, 1);
        viewIdMap.put(ViewIdResources.follow_toolbar, 2);
        viewIdMap.put(ViewIdResources.follow_root_layout, 3);
        viewIdMap.put(ViewIdResources.follow_compose, 4);
    }

    public FollowLayoutBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    public FollowLayoutBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Local field count 0 means nothing observable is registered, which matches onFieldChange
        // returning false for every call.
        super(bindingComponent, root, 0, (AppBarLayoutWrapper) bindings[1] , (ComposeView) bindings[4] , (FrameLayout) bindings[3] , (Toolbar) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root layout's tag before setRootTag(root) attaches this binding to the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 1 and schedules the first binding pass, which writes
        // nothing.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing; this binding has no variable fields.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no views to write. Clearing the flag makes hasPendingBindings() report false until invalidateAll() runs
            // again.
            dirtyFlags = 0;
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

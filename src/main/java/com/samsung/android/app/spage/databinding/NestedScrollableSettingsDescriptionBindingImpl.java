/*
 * Maps the settings description layout into its binding: a NestedScrollView root in slot 0 and the
 * detail and sub-description text views in slots 1 and 2. The layout has no variables, so the
 * dirty flag only tracks whether a full rebind is pending, and executeBindings clears it without
 * touching any view.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.ViewIdResources;

public class NestedScrollableSettingsDescriptionBindingImpl extends NestedScrollableSettingsDescriptionBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View ids mapped to bindings slots; mapBindings with size 3 fills the root plus these two.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResources.detail, 1);
        sViewsWithIds.put(ViewIdResources.sub_description, 2);
    }

    public final NestedScrollView scrollView;
    /**
     * The initial -1 is replaced by 0x1 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public NestedScrollableSettingsDescriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public NestedScrollableSettingsDescriptionBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.scrollView = (NestedScrollView) bindings[0];
        // Only the root's tag is cleared; setRootTag then attaches this binding to root so it can
        // be looked up from the view.
        this.scrollView.setTag(null);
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

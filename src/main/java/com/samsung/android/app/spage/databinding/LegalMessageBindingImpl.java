/*
 * Binds a layout that holds one message text view inside a linear root. The two-argument
 * constructor has mapBindings fill a two-slot array, with the root at 0 and the id-mapped text
 * view at 1, and the three-argument constructor passes those views to the base type. No variables
 * or observable fields are bound, so a rebind only clears the dirty flags.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public class LegalMessageBindingImpl extends DescriptionTextBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; legal_message goes to slot 1, which the
     * constructor casts to the text view.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ViewIdResources.legal_message, 1);
    }
    public final LinearLayout messageLayout;

    public LegalMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIdMap));
    }
    public LegalMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomScaleTextView) bindings[1]
        );
        // Slot 0 is the root, kept as a field of this class rather than passed to the base
        // constructor.
        this.messageLayout = (LinearLayout) bindings[0];
        this.messageLayout.setTag(null);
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

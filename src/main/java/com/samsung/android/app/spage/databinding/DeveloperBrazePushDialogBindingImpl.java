/*
 * Concrete binding for the dialog layout: it looks up the root and six input views once, passes
 * the six to the base class and keeps only a pending-rebind flag. No variables are stored and
 * executeBindings applies nothing to the views. As a result, the flag only records that
 * invalidateAll ran, and hasPendingBindings reports true until the next executeBindings clears it.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.app.spage.R;

public class DeveloperBrazePushDialogBindingImpl extends DeveloperBrazePushDialogBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root view,
        // so the six ids take slots 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleLayout, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.message_body_layout, 3);
        sViewsWithIds.put(R.id.message_body, 4);
        sViewsWithIds.put(R.id.deeplink_layout, 5);
        sViewsWithIds.put(R.id.deeplink, 6);
    }

    public final ConstraintLayout rootLayout;

    public DeveloperBrazePushDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six ids in the table.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public DeveloperBrazePushDialogBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots go to the base constructor in reverse table order: bindings[6] (deeplink) is the
        // first view argument and bindings[1] (titleLayout) the last, matching its parameter
        // order.
        super(bindingComponent, root, 0, (TextInputEditText) bindings[6], (TextInputLayout) bindings[5],
                (TextInputEditText) bindings[4], (TextInputLayout) bindings[3], (TextInputEditText) bindings[2],
                (TextInputLayout) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty flag and requests a rebind, so a first executeBindings pass
        // follows construction.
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
     * The value stays at -1 until invalidateAll() in the constructor sets it to 1. hasPendingBindings() keeps reporting pending
     * work until executeBindings() clears it.
     */
    public long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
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

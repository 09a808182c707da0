/*
 * Fills the popup notice layout's binding, a NoticeDialogWebViewBinding, with an OK button, a
 * WebView and a progress bar taken from slots 3, 2 and 1, with the ConstraintLayout root in slot
 * 0. The layout binds no variables, so the dirty flag only marks a pending full rebind, which
 * executeBindings clears.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;

public class NoticeWebviewPopupBindingImpl extends NoticeDialogWebViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the four-entry array built by mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResources.notice_webview_progress, 1);
        sViewsWithIds.put(ViewIdResources.notice_webview, 2);
        sViewsWithIds.put(ViewIdResources.notice_popup_btn_ok, 3);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Every bit stays set until invalidateAll in the constructor replaces the value with 1.
     */
    public long mDirtyFlags = -1L;

    public NoticeWebviewPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public NoticeWebviewPopupBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Arguments go in the order button, web view, progress bar; the indices here select those
        // views from the mapped slots.
        super(bindingComponent, root, 0
                , (CustomScaleButton) bindings[3]
                , (WebView) bindings[2]
                , (SeslProgressBar) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            // Any nonzero value makes hasPendingBindings return true until executeBindings resets
            // it.
            mDirtyFlags = 1;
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

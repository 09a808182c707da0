/*
 * Maps the notice page layout into the base binding's seven view fields. mapBindings fills an
 * eight-slot array, with slot 0 as the root LinearLayout and slots 1 to 7 as the views in the id
 * table. The layout has no variables, so executeBindings only clears the dirty flag that
 * invalidateAll set and requestRebind scheduled.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.ViewIdResources;

public class NoticeWebviewBindingImpl extends NoticeWebviewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table: toolbar 1, container 2, title 3, publish date 4, web view 5, progress
     * layout 6, progress bar 7. These slot numbers must agree with the casts in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResources.notice_webview_toolbar, 1);
        sViewsWithIds.put(ViewIdResources.notice_container, 2);
        sViewsWithIds.put(ViewIdResources.notice_webview_title, 3);
        sViewsWithIds.put(ViewIdResources.notice_webview_pubilshdatetime, 4);
        sViewsWithIds.put(ViewIdResources.notice_webview, 5);
        sViewsWithIds.put(ViewIdResources.notice_webview_progressbar_layout, 6);
        sViewsWithIds.put(ViewIdResources.notice_webview_progress, 7);
    }

    public final LinearLayout rootLayout;
    /**
     * Stays -1 until the constructor's invalidateAll sets 0x1; hasPendingBindings reports true
     * while any bit is set.
     */
    public long mDirtyFlags = -1L;

    public NoticeWebviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public NoticeWebviewBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order, so each index picks the
        // matching view; for example, the WebView from slot 5 goes second.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (WebView) bindings[5]
                , (SeslProgressBar) bindings[7]
                , (FrameLayout) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (Toolbar) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag records this binding on root.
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

/*
 * Binding for a screen that shows either a text view and RecyclerView or a lazily inflated view
 * stub, switched by a loading flag. Once the stub is inflated, it also forwards title and subtitle
 * to the stub's own binding. Setters record which of title, loading or subtitle changed as bits in
 * dirtyFlags and request a rebind. executeBindings then copies and clears those bits and runs only
 * the affected updates. setVariable routes ids 6, 3 and 5 to setTitle, setLoading and setSubtitle.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.spage.R;

public class LocalContentsBinding extends PublisherBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, 1 the stub and 4 a LinearLayout; slots 2 and 3, read as the text
        // view and RecyclerView, have no entry in this table.
        sViewsWithIds.put(R.id.local_no_item_view_stub, 1);
        sViewsWithIds.put(R.id.fragment_local_contents, 4);
    }

    public final TextView textView;

    public LocalContentsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public LocalContentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ViewStub is wrapped in a ViewStubProxy so that its binding can be reached after
        // inflation; setContainingBinding below ties that later binding to this one.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (FrameLayout) bindings[0],
                new ViewStubProxy((ViewStub) bindings[1]), (RecyclerView) bindings[3]);
        contentFrame.setTag(null);
        stubProxy.setContainingBinding(this);
        this.textView = (TextView) bindings[2];
        this.textView.setTag(null);
        recyclerView.setTag(null);
        setRootTag(root);
        // invalidateAll() sets dirtyFlags to 8, so the first executeBindings() pass applies every field.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String title = null;
        Boolean loading = null;
        String subtitle = null;
        int textViewVisibility = 0;
        boolean loadingBoolean = false;
        int loadingViewVisibility = 0;
        loading = this.loading;
        // safeUnbox turns a null loading value into false, so an unset loading flag shows the text
        // view and list and hides the stub.
        loadingBoolean = ViewDataBinding.safeUnbox(loading);
        if ((dirtyFlags & 0xaL) != 0) {
            if (loadingBoolean) {
                dirtyFlags |= 0xa0L;
            }
            else {
                dirtyFlags |= 0x50L;
            }
        }
        title = this.title;
        subtitle = this.subtitle;

        loadingViewVisibility = (loadingBoolean) ? View.VISIBLE : View.GONE;
        textViewVisibility = (loadingBoolean) ? View.GONE : View.VISIBLE;
        // Worked case: setLoading(true) leaves dirtyFlags at 0x2; 0x2 & 0xa is nonzero, so the
        // stub becomes VISIBLE and the text view and list GONE, while 0x2 & 0xc and 0x2 & 0x9 are
        // zero, so title and subtitle are not resent.
        if ((dirtyFlags & 0xaL) != 0) {
            // An inflated ViewStub has left the view hierarchy, so only a stub that is not yet
            // inflated gets this visibility.
            if (!stubProxy.isInflated()) {
                stubProxy.getViewStub().setVisibility(loadingViewVisibility);
            }
            textView.setVisibility(textViewVisibility);
            recyclerView.setVisibility(textViewVisibility);
        }
        // 0xc covers 0x4 (subtitle changed) and 0x8 (full rebind).
        if ((dirtyFlags & 0xcL) != 0) {
            if (stubProxy.isInflated()) {
                // Variable ids 5 and 6 are the same ids that setVariable here maps to subtitle
                // and title.
                stubProxy.getBinding().setVariable(5, subtitle);
            }
        }
        // 0x9 covers 0x1 (title changed) and 0x8 (full rebind).
        if ((dirtyFlags & 0x9L) != 0) {
            if (stubProxy.isInflated()) {
                stubProxy.getBinding().setVariable(6, title);
            }
        }
        // This runs whatever the dirty flags are, so the nested binding is rebound on every pass
        // once stubProxy.getBinding() is non-null.
        if (stubProxy.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(stubProxy.getBinding());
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
     * Bits: 0x1 title, 0x2 loading, 0x4 subtitle, 0x8 full rebind. The value starts at -1
     * (all bits set) until invalidateAll() replaces it with 8.
     */
    public long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 8 rather than OR-ing, so pending bits are dropped; 8 is contained in 0xa,
            // 0xc and 0x9, so every update block still runs.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public void setLoading(Boolean Loading) {
        this.loading = Loading;
        synchronized (this) {
            // OR keeps other pending bits: setting title and then loading before one pass gives
            // 0x3, and both updates run.
            dirtyFlags |= 0x2;
        }
        // Id 3 is the same id that setVariable maps to setLoading.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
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
        // The casts throw ClassCastException if a value of another type arrives under a known id.
        if (6 == variableId) {
            setTitle((String) variable);
        }
        else if (3 == variableId) {
            setLoading((Boolean) variable);
        }
        else if (5 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            // Unknown ids return false and change nothing.
            variableSet = false;
        }
        return variableSet;
    }

}

/*
 * Maps hasItems to two visibilities. The RecyclerView is VISIBLE when hasItems is true and
 * INVISIBLE otherwise, and the empty text is GONE when true and VISIBLE otherwise. setHasItems
 * sets bit 0x1 and invalidateAll sets 0x2, and executeBindings applies both visibilities when
 * either bit is present. emptyContainer, from slot 0, is never written by executeBindings.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class NoticeListContentBinding extends NoticeListBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = null;
    public long dirtyFlags = -1;

    public NoticeListContentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 slots, indices 0 to 2, are the three views the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    public NoticeListContentBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2] , (FrameLayout) bindings[0] , (TextView) bindings[1]
        );
        this.list.setTag(null);
        this.emptyContainer.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7 matches the id setHasItems passes to notifyPropertyChanged; other ids return false.
        if (7 == variableId) {
            setHasItems((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHasItems(@Nullable Boolean HasItems) {
        this.mHasItems = HasItems;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setHasItems call during this
            // pass triggers another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int emptyVisibility = 0;
        Boolean hasItems = this.mHasItems;
        int hasItemsVisibility = 0;
        boolean hasItemsGetValue = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null hasItems unboxes to false, giving an INVISIBLE list and a VISIBLE empty text.
            hasItemsGetValue = ViewDataBinding.safeUnbox(hasItems);
            if((dirtyFlags & 0x3L) != 0) {
                if(hasItemsGetValue) {
                    dirtyFlags |= 0x28L;
                }
                else {
                    dirtyFlags |= 0x14L;
                }
            }

                // read hasItems ? 8 : 0
                emptyVisibility = hasItemsGetValue ? 8 : 0;
            // read hasItems ? View.VISIBLE : View.INVISIBLE
            hasItemsVisibility = hasItemsGetValue ? View.VISIBLE : View.INVISIBLE;
        }
        // Example: setHasItems(true) leaves 0x1. 0x1 & 0x3 is nonzero, so the list becomes VISIBLE
        // (0) and the empty text GONE (8).
        if ((dirtyFlags & 0x3L) != 0) {

            this.list.setVisibility(hasItemsVisibility);
            this.emptyText.setVisibility(emptyVisibility);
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
            // 0x2 lies inside mask 0x3, so executeBindings() applies the visibility from this bit alone.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

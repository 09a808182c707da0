/*
 * Binds two nullable strings to a pair of text views, hiding the secondary view while its text is
 * empty. Each setter stores the value, sets its dirty bit (0x1 primary, 0x2 secondary), notifies
 * observers and requests a rebind; invalidateAll sets 0x4, which forces both views to refresh.
 * executeBindings snapshots and clears the flags under the lock, then updates only the views whose
 * own bit or the 0x4 bit is set.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.samsung.android.app.spage.ViewIdResources;

public class GuidelineTextsBindingImpl extends GuidelineTextsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the two guidelines have id entries, in slots 3 and 4; mapBindings fills slots 0 to 2
     * (root and both text views) without an id entry.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResources.left_guideline, 3);
        sViewsWithIds.put(ViewIdResources.right_guideline, 4);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Every bit is set only until the constructor's invalidateAll replaces the value with 0x4.
     */
    public long mDirtyFlags = -1L;

    public GuidelineTextsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public GuidelineTextsBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slot order is 1 primary text, 2 secondary text, 3 left guideline, 4 right guideline; the
        // base constructor takes them in a different order, so each index here must pick the
        // matching view.
        super(bindingComponent, root, 0
                , (Guideline) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (Guideline) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryTextView.setTag(null);
        this.primaryTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing in one locked block means a setter running during this pass
            // sets its bit again and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String primaryText = mPrimaryText;
        java.lang.String secondaryText = mSecondaryText;
        int secondaryTextVisibility = 0;
        java.lang.Boolean secondaryTextIsEmpty = null;
        // Mask 0x6 matches a secondary-text change (0x2) or a full invalidate (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            // A null string counts as not empty, so null leaves the view VISIBLE with no text; an
            // empty string gives GONE and "abc" gives VISIBLE.
            secondaryTextIsEmpty = ((secondaryText) != null) ? secondaryText.isEmpty() : false;
            if((dirtyFlags & 0x6L) != 0) {
                if(secondaryTextIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // the secondary text is hidden while it is empty
            secondaryTextVisibility = ((secondaryTextIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.secondaryTextView, secondaryText);
            this.secondaryTextView.setVisibility(secondaryTextVisibility);
        }
        // Mask 0x5 matches a primary-text change or a full invalidate; after setPrimaryText alone
        // (flags 0x1) only this branch runs.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.primaryTextView, primaryText);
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        // Ids 6 and 5 route to the setters; any other id returns false, telling the caller this
        // layout has no such variable.
        case 6 :
            setPrimaryText((java.lang.String) variable);
            return true;
        case 5 :
            setSecondaryText((java.lang.String) variable);
            return true;
        default:
            return false;
        }
    }

    /**
     * The field is written before the dirty bit is set, so the pass that the bit triggers reads
     * the new value.
     */
    public void setSecondaryText(@Nullable java.lang.String SecondaryText) {
        this.mSecondaryText = SecondaryText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setPrimaryText(@Nullable java.lang.String PrimaryText) {
        this.mPrimaryText = PrimaryText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}

/*
 * Writes the summary label into the main text and the dialog checkbox, and shows or hides the sub
 * text from the checked flag. dirtyFlags uses three bits: 0x1 checked changed, 0x2 summary changed
 * and 0x4 full invalidation. Each setter stores its value, sets its bit, notifies with its
 * variable id and requests a rebind. executeBindings copies and clears the bits under the lock,
 * then runs only the branch whose mask matches: 0x5 for checked or 0x6 for summary.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.news.ui.common.BindingAdaptersKt;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleCheckBox;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public class OnBoardingOptionItemContentBinding extends OnBoardingOptionItemBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        // Slots 4 to 6 hold views found by id that no binding writes; slots 0 to 3 are absent from
        // this map.
        viewIdMap.put(ViewIdResources.legal_item_check_box, 4);
        viewIdMap.put(ViewIdResources.legal_item_check_box_area_view, 5);
        viewIdMap.put(ViewIdResources.legal_item_barrier_for_detail, 6);
    }

    public OnBoardingOptionItemContentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers slots 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    public OnBoardingOptionItemContentBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (Barrier) bindings[6]
            , (CustomScaleCheckBox) bindings[4], (View) bindings[5]
            , (CustomScaleCheckBox) bindings[2], (CustomScaleTextView) bindings[1]
            , (ConstraintLayout) bindings[0], (CustomScaleTextView) bindings[3]
        );
        // Tags are cleared only on slots 0 to 3, the views that executeBindings() writes to or that form the
        // root.
        this.legalItemCheckBoxForDialog.setTag(null);
        this.legalItemMainText.setTag(null);
        this.rootLayout.setTag(null);
        this.legalItemSubText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 1 and 4 match the ids the two setters pass to notifyPropertyChanged; anything else
        // returns false.
        if (1 == variableId) {
            setIsChecked((Boolean) variable);
        }
        else if (4 == variableId) {
            setSummary((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsChecked(@Nullable Boolean Checked) {
        this.mIsChecked = Checked;
        synchronized(this) {
            // 0x1 falls only in mask 0x5, so a checked change touches only the sub text.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSummary(@Nullable CharSequence Label) {
        this.mSummary = Label;
        synchronized(this) {
            // 0x2 falls only in mask 0x6, so a new label rewrites only the two text views.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean checked = this.mIsChecked;
        CharSequence label = this.mSummary;
        boolean checkedGetValue = false;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null checked value unboxes to false, which hides the sub text through
            // setVisibleOrGone.
            checkedGetValue = ViewDataBinding.safeUnbox(checked);
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // Example: setSummary after the first pass leaves 0x2. 0x2 & 0x6 is nonzero and 0x2 &
            // 0x5 is zero, so both texts get the label and the sub text is left alone.
            TextViewBindingAdapter.setText(this.legalItemCheckBoxForDialog, label);
            TextViewBindingAdapter.setText(this.legalItemMainText, label);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdaptersKt.setVisibleOrGone(this.legalItemSubText, checkedGetValue);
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
            // 0x4 is in both masks, so the first pass writes the label and the sub text
            // visibility.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

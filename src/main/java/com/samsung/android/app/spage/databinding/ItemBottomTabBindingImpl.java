/*
 * Pushes a tab's text into the label and its badge count into the icon through a project binding
 * adapter. setText sets dirty bit 0x1 and setBadgeCount sets 0x2, each notifying observers and
 * requesting a rebind; invalidateAll sets 0x4 so the next executeBindings refreshes both views.
 * Only the badge dot is located by id; the root, icon and label are mapped into slots 0 to 2.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public class ItemBottomTabBindingImpl extends ItemBottomTabBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResources.badge_dot, 3);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Stays -1 only until the constructor's invalidateAll sets 0x4.
     */
    public long mDirtyFlags = -1L;

    public ItemBottomTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ItemBottomTabBindingImpl(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slots are 1 icon, 2 label and 3 badge dot; the base constructor expects badge dot, icon,
        // label in that order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
                , (CustomScaleTextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter called during this pass re-marks its
            // bit and is applied on the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = mText;
        java.lang.Integer badgeCount = mBadgeCount;
        // Mask 0x5 means text changed or a full invalidate; a null text is passed straight to the
        // adapter.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.label, text);
        }
        // Mask 0x6 means badge count changed or a full invalidate; safeUnbox turns a null count
        // into 0 before the adapter sees it, so null and 0 give the same call.
        if ((dirtyFlags & 0x6L) != 0) {
            com.samsung.android.app.spage.news.ui.common.BindingAdaptersKt.setImageResourceIfPositive(this.icon, ViewDataBinding.safeUnbox(badgeCount));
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
        // Variable id 9 is the text and 2 is the badge count, matching the ids passed to
        // notifyPropertyChanged; unknown ids return false.
        switch(variableId) {
        case 9 :
            setText((java.lang.String) variable);
            return true;
        case 2 :
            setBadgeCount((java.lang.Integer) variable);
            return true;
        default:
            return false;
        }
    }

    @Override
    public void setBadgeCount(@Nullable java.lang.Integer BadgeCount) {
        this.mBadgeCount = BadgeCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}

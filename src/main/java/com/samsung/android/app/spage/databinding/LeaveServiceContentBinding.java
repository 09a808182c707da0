/*
 * Binds a LeaveServiceViewModel to two views of the leave-service layout. The message LiveData
 * becomes the button text, and the LiveData returned by getLoading() decides, through
 * setVisibleOrGone, whether the progress bar shows. dirtyFlags uses four bits: 0x1 message
 * changed, 0x2 loading value changed, 0x4 view model replaced and 0x8 full invalidation.
 * setViewModel and the LiveData callbacks only set bits and request a rebind. executeBindings
 * later takes the bits, re-registers the observed LiveData and writes each view whose mask
 * matches.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.ViewIdResources;
import com.samsung.android.app.spage.news.ui.common.BindingAdaptersKt;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;
import com.samsung.android.app.spage.news.ui.setting.view.leave.LeaveServiceViewModel;

public class LeaveServiceContentBinding extends FragmentLeaveServiceBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public final CoordinatorLayout rootLayout;
    public long dirtyFlags = -1;

    static {
        // Slots 0 to 2 (the root, the button and the progress bar) are not in this map; they are
        // the views whose tags the constructor clears.
        viewIdMap.put(ViewIdResources.toolbar_layout, 3);
        viewIdMap.put(ViewIdResources.toolbar, 4);
        viewIdMap.put(ViewIdResources.settings_content_layout, 5);
        viewIdMap.put(ViewIdResources.leave_service_description, 6);
    }

    public LeaveServiceContentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 covers slots 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    public LeaveServiceContentBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // 2 is the local field count: field 0 is message and field 1 is enabled, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2, (CustomScaleButton) bindings[1]
            , (TextView) bindings[6], (SeslProgressBar) bindings[2]
            , (NestedScrollView) bindings[5], (Toolbar) bindings[4]
            , (CollapsingToolbarLayout) bindings[3]
        );
        this.button.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 10 is the same id setViewModel passes to notifyPropertyChanged; any other id returns
        // false.
        if (10 == variableId) {
            setViewModel((LeaveServiceViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LeaveServiceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in both masks, 0xd and 0xe, so a new model re-reads and re-registers both
            // LiveData and rewrites both views.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is message and 1 is enabled, the same indices passed to updateLiveDataRegistration in executeBindings(). Any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onMessageChanged((LiveData) object, fieldId);
            case 1 :
                return onEnabledChanged((LiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onMessageChanged(LiveData ViewModelMessage, int fieldId) {
        // Only fieldId 0 marks message dirty; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onEnabledChanged(LiveData ViewModelEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the bits and zeroing them in one locked step means a change arriving during
            // this pass sets a fresh bit and is bound on a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LeaveServiceViewModel viewModel = this.mViewModel;
        LiveData viewModelMessage = null;
        LiveData viewModelEnabled = null;
        String viewModelMessageGetValue = null;
        Boolean viewModelEnabledGetValue = null;
        boolean viewModelEnabledBooleanUnboxProgressDataBindingCom = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a message change leaves 0x1. 0x1 & 0xd is nonzero and 0x1 & 0xe is zero, so
            // only the button text is recomputed and written.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read ViewModel.message
                    if (viewModel != null) {
                        viewModelMessage = viewModel.getMessage();
                    }
                    // Runs even with a null LiveData, so slot 0 follows the current model's
                    // message, null included.
                    updateLiveDataRegistration(0, viewModelMessage);

                if (viewModelMessage != null) {
                    // read ViewModel.message.getValue()
                    viewModelMessageGetValue = (String) viewModelMessage.getValue();
                }

            }
            if ((dirtyFlags & 0xeL) != 0) {

                    // read ViewModel.enabled
                    if (viewModel != null) {
                        // The slot named enabled is filled from getLoading().
                        viewModelEnabled = viewModel.getLoading();
                    }
                    // Slot 1 matches the case 1 branch of onFieldChange.
                    updateLiveDataRegistration(1, viewModelEnabled);

                // When enabled is null, viewModelEnabledGetValue stays null, and that null is what
                // safeUnbox receives.
                if (viewModelEnabled != null) {
                    // read ViewModel.enabled.getValue()
                    viewModelEnabledGetValue = (Boolean) viewModelEnabled.getValue();
                }
                // read ViewModel.enabled.getValue()
                viewModelEnabledBooleanUnboxProgressDataBindingCom = safeUnbox(viewModelEnabledGetValue);
            }
        }
        // Views are written only after every read, and only under the same mask that recomputed
        // their value.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.button, viewModelMessageGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null or false loading value reaches setVisibleOrGone as false.
            BindingAdaptersKt.setVisibleOrGone(this.progressBar, viewModelEnabledBooleanUnboxProgressDataBindingCom);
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
            // 0x8 is in both masks, so the first executeBindings() after construction fills both the button and
            // the progress bar.
            dirtyFlags = 0x8L;
        }
        // requestRebind runs outside the lock.
        requestRebind();
    }
}

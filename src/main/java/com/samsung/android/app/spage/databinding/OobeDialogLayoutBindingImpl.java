/*
 * Concrete binding whose only live variable is the loading flag. setLoading() stores it, marks bit
 * 2 and requests a rebind, and executeBindings() then applies it to the check box and second
 * divider. The view model is stored but drives no view. invalidateAll() sets bit 4, which the
 * loading mask also contains, so the first pass applies the flag even if it was never set.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.BindingAdaptersKt;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleCheckBox;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel;

public class OobeDialogLayoutBindingImpl extends OobeDialogLayoutBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Gives five ids slots 3 to 7 of the eight-slot bindings array. Slots 1 and 2, the second
    * divider and the check box, are read by the constructor without an id entry here.
    */
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final ScrollView mboundView0;
   /**
    * Pending changes: 2 loading flag, 4 full rebind; guarded by synchronized(this).
    */
   public long mDirtyFlags;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.legal_desc, 3);
      sViewsWithIds.put(R.id.oobe_dialog_pn_update_divider, 4);
      sViewsWithIds.put(R.id.oobe_dialog_fragment_container, 5);
      sViewsWithIds.put(R.id.on_boarding_dialog_btn_ok, 6);
      sViewsWithIds.put(R.id.on_boarding_consent_progress, 7);
   }

   public OobeDialogLayoutBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
   }

   public OobeDialogLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (CustomScaleCheckBox)bindings[2], (CustomScaleTextView)bindings[3], (SeslProgressBar)bindings[7], (CustomScaleButton)bindings[6], (FragmentContainerView)bindings[5], (View)bindings[4], (View)bindings[1]);
      // Overwritten with bit 4 by invalidateAll() below.
      this.mDirtyFlags = -1L;
      this.checkBox.setTag(null);
      this.mboundView0 = (ScrollView)bindings[0];
      this.mboundView0.setTag(null);
      this.secondDivider.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      // Copy and clear under the lock, so a setLoading() that races with this pass sets bit 2
      // again for the next one.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      Boolean loading = this.mLoading;
      // Mask 6 is bit 2 (loading changed) or bit 4 (invalidateAll).
      long loadingDirty = dirtyFlags & 6L;
      boolean isLoading = false;
      if (loadingDirty != 0L) {
         // A null flag unboxes to false. For example, setLoading(true) sets bit 2, 2 & 6 is
         // non-zero, and true is passed for both views below.
         isLoading = ViewDataBinding.safeUnbox(loading);
      }

      if (loadingDirty != 0L) {
         BindingAdaptersKt.setVisibleOrGone(this.checkBox, isLoading);
         BindingAdaptersKt.setVisibleOrGone(this.secondDivider, isLoading);
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Id 10 routes to setViewModel() and id 8 to setLoading(), which is also the id setLoading()
      // notifies. Other ids return false.
      if (10 == variableId) {
         this.setViewModel((OnBoardingViewModel)variable);
      } else {
         if (8 != variableId) {
            return false;
         }

         this.setLoading((Boolean)variable);
      }

      return true;
   }

   /**
    * No observed local fields, so this always reports no change.
    */
   @Override
   public boolean onFieldChange(int localFieldId, Object object0, int fieldId) {
      return false;
   }

   /**
    * Bit 2 feeds mask 6 in executeBindings().
    */
   @Override
   public void setLoading(@Nullable Boolean Loading) {
      this.mLoading = Loading;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(8);
      super.requestRebind();
   }

   /**
    * The value is only stored. No dirty bit is raised and executeBindings() reads no view-model field, so this
    * call alone causes no rebind.
    */
   @Override
   public void setViewModel(@Nullable OnBoardingViewModel ViewModel) {
      this.mViewModel = ViewModel;
   }
}

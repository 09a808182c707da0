/*
 * Concrete binding for a layout with no variables. It records the root FrameLayout and one
 * fragment container found by id, and its flag word only tracks whether an invalidation is
 * pending. executeBindings() has nothing to apply and just clears that flag.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.samsung.android.app.spage.R;

public class FragmentMainBindingImpl extends FragmentMainBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Gives the container id slot 1 of the two-slot bindings array; slot 0 is cast to the root
    * FrameLayout.
    */
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final FrameLayout mboundView0;
   public long mDirtyFlags;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.main_tab_fragment_container, 1);
   }

   public FragmentMainBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
   }

   public FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (FragmentContainerView)bindings[1]);
      // Replaced by bit 1 in invalidateAll() below.
      this.mDirtyFlags = -1L;
      this.mboundView0 = (FrameLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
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
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   /**
    * Accepts every id and stores nothing, so any variable set on this binding is ignored.
    */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      return true;
   }

   /**
    * No observed local fields, so this always reports no change.
    */
   @Override
   public boolean onFieldChange(int localFieldId, Object object0, int fieldId) {
      return false;
   }
}

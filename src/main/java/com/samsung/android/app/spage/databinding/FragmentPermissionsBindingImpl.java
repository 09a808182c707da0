/*
 * Concrete binding that owns three included row bindings and keeps them in step with itself.
 * Invalidation, pending checks, binding passes and the lifecycle owner are all forwarded to the
 * three children. The children's change callbacks mark bits 1, 2 and 4 of this binding's own flag
 * word. The layout has no variables, so executeBindings() only clears flags and drives the
 * children.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;

public class FragmentPermissionsBindingImpl extends FragmentPermissionsBinding {
   /**
    * Seven slots: root 0, items container 1, the three includes 2 to 4, toolbar layout 5 and
    * toolbar 6.
    */
   public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final CoordinatorLayout mboundView0;
   public long mDirtyFlags;

   static {
      // The three rows are included inside the view at slot 1 and land at slots 2, 3 and 4, all
      // from the same permissions_item layout.
      sIncludes.setIncludes(1, new String[]{"permissions_item", "permissions_item", "permissions_item"}, new int[]{2, 3, 4}, new int[]{R.layout.permissions_item, R.layout.permissions_item, R.layout.permissions_item});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar_layout, 5);
      sViewsWithIds.put(R.id.toolbar, 6);
   }

   public FragmentPermissionsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
   }

   public FragmentPermissionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Local field count 3 gives each child binding an observer slot from 0 to 2, which
      // onFieldChange() dispatches on.
      super(bindingComponent, root, 3, (PermissionItemBinding)bindings[2], (PermissionItemBinding)bindings[3], (PermissionItemBinding)bindings[4], (LinearLayout)bindings[1], (Toolbar)bindings[6], (CollapsingToolbarLayout)bindings[5]);
      this.mDirtyFlags = -1L;
      // Makes this binding the child's container.
      this.setContainedBinding(this.itemOne);
      this.mboundView0 = (CoordinatorLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setContainedBinding(this.itemTwo);
      this.setContainedBinding(this.itemThree);
      this.itemsContainer.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }

      ViewDataBinding.executeBindingsOn(this.itemOne);
      ViewDataBinding.executeBindingsOn(this.itemTwo);
      ViewDataBinding.executeBindingsOn(this.itemThree);
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      // True if any of the three rows has pending work. The rows are asked in order, and the check
      // stops at the first true.
      return !this.itemOne.hasPendingBindings() && !this.itemTwo.hasPendingBindings() && !this.itemThree.hasPendingBindings() ? false : true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 8 lies outside the three child bits; it only marks that a full pass is pending.
         this.mDirtyFlags = 8L;
      }

      this.itemOne.invalidateAll();
      this.itemTwo.invalidateAll();
      this.itemThree.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object0, int fieldId) {
      // Local field ids 0, 1 and 2 are the first, second and third rows; any other id reports no
      // change.
      switch(localFieldId) {
      case 0:
         return this.onChangeItemOne((PermissionItemBinding)object0, fieldId);
      case 1:
         return this.onChangeItemTwo((PermissionItemBinding)object0, fieldId);
      case 2:
         return this.onChangeItemThree((PermissionItemBinding)object0, fieldId);
      default:
         return false;
      }
   }

   @Override
   public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.itemOne.setLifecycleOwner(lifecycleOwner);
      this.itemTwo.setLifecycleOwner(lifecycleOwner);
      this.itemThree.setLifecycleOwner(lifecycleOwner);
   }

   /**
    * Only field id 0 sets bit 1 and returns true; other ids leave the flags alone and return
    * false. The two methods below do the same with bits 2 and 4.
    */
   public final boolean onChangeItemOne(PermissionItemBinding permissionItemBinding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean onChangeItemTwo(PermissionItemBinding permissionItemBinding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return true;
         }
      } else {
         return false;
      }
   }

   public final boolean onChangeItemThree(PermissionItemBinding permissionItemBinding, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Accepts every id without storing anything.
    */
   @Override
   public boolean setVariable(int variableId, Object variable) {
      return true;
   }
}

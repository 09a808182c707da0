/*
 * Concrete row binding with no variables, usable as one of the three rows held by the permissions
 * binding. Its single flag bit only shows whether an invalidation is pending, which a parent reads
 * through hasPendingBindings(). executeBindings() has nothing to apply and just clears the bit.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;

public class PermissionItemBindingImpl extends PermissionItemBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Three ids take slots 1 to 3 of the four-slot bindings array; slot 0 is the root
    * ConstraintLayout.
    */
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.permission_item_image, 1);
      sViewsWithIds.put(R.id.permission_item_title, 2);
      sViewsWithIds.put(R.id.permission_description, 3);
   }

   public PermissionItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
   }

   public PermissionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (ConstraintLayout)bindings[0], (CustomScaleTextView)bindings[3], (ImageView)bindings[1], (CustomScaleTextView)bindings[2]);
      // Replaced by bit 1 in invalidateAll() below.
      this.mDirtyFlags = -1L;
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      // Clears the flag read by hasPendingBindings(), so a parent's pending check stops seeing
      // this row.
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

   /**
    * Sets the single flag, which a parent sees when it asks this binding through hasPendingBindings() whether work
    * is pending.
    */
   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   /**
    * Accepts every id and stores nothing.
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

/*
 * Concrete binding for a layout with a toolbar and a WebView and no variables. The constructor
 * maps both views by id, clears the root's tag and invalidates. executeBindings() has nothing to
 * apply and only clears the flag, so the pending state here just tracks invalidation.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

public class OpenSourceLicenseBindingImpl extends FragmentOpenSourceLicenseBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Gives the toolbar slot 1 and the web view slot 2 of the three-slot bindings array; slot 0 is
    * the root LinearLayout.
    */
   public static final SparseIntArray sViewsWithIds;
   @NonNull
   public final LinearLayout mboundView0;
   public long mDirtyFlags;

   static {
      SparseIntArray viewsWithIds = new SparseIntArray();
      sViewsWithIds = viewsWithIds;
      viewsWithIds.put(R.id.open_source_license_toolbar, 1);
      sViewsWithIds.put(R.id.open_source_license, 2);
   }

   public OpenSourceLicenseBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
   }

   public OpenSourceLicenseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (WebView)bindings[2], (Toolbar)bindings[1]);
      // Replaced by bit 1 when invalidateAll() runs at the end of the constructor.
      this.mDirtyFlags = -1L;
      this.mboundView0 = (LinearLayout)bindings[0];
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

   /**
    * Bit 1 is the only flag. Any non-zero value makes hasPendingBindings() report pending work.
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

/*
 * Binds the help screen layout: a CoordinatorLayout root with a collapsing toolbar, a toolbar, a
 * rounded nested scroll container and the help menu RecyclerView. mapBindings fills a 5-slot array
 * from sViewsWithIds with the root at slot 0. The constructor passes slots 1 to 4 to
 * HelpLayoutBinding. There are no variables, so executeBindings, hasPendingBindings and
 * invalidateAll only manage the pending flag.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomRoundedNestedScrollView;

public class HelpCoordinatorBinding extends HelpLayoutBinding {
   public static final ViewDataBinding.IncludedLayouts includes = null;
   public static final SparseIntArray sViewsWithIds;
   // nonzero while bindings are pending
   public long dirtyFlags;
   public final CoordinatorLayout root;

   // view id -> index in the bindings array
   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      ids.put(R.id.toolbar_layout, 1);
      ids.put(R.id.toolbar, 2);
      // help_content_container becomes HelpLayoutBinding.scrollView, and help_menu_list becomes
      // menuList.
      ids.put(R.id.help_content_container, 3);
      ids.put(R.id.help_menu_list, 4);
   }

   public HelpCoordinatorBinding(DataBindingComponent bindingComponent, View view) {
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, sViewsWithIds));
   }

   public HelpCoordinatorBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // The parent's order is scroll view, menu list, toolbar, collapsing toolbar, so the slots go
      // in as 3, 4, 2, 1.
      super(bindingComponent, view, 0, (CustomRoundedNestedScrollView)bindings[3], (RecyclerView)bindings[4], (Toolbar)bindings[2], (CollapsingToolbarLayout)bindings[1]);
      // All bits set here. The invalidateAll() call below sets the flag to 1.
      this.dirtyFlags = -1L;
      this.root = (CoordinatorLayout)bindings[0];
      // Clears the root's tag before setRootTag attaches this binding to the view.
      this.root.setTag((Object)null);
      this.setRootTag(view);
      // Leaves the binding pending, with a rebind requested, right after construction.
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Returns true for every variable id without storing the value.
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Zero means no rebind is outstanding.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // The flag is set before requestRebind() is called.
         this.dirtyFlags = 1L;
      }
      this.requestRebind();
   }
}

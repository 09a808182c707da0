/*
 * Binds the about-settings layout variant whose root is a CoordinatorLayout with an app bar, a
 * collapsing toolbar and a toolbar. Its thirteen id'd views go into the parent class's view
 * fields. The two-argument constructor asks ViewDataBinding.mapBindings to walk the inflated view
 * and fill an array, using sViewsWithIds to place each id'd view at its index and the root at slot
 * 0. The three-argument constructor then casts each slot to the type the parent expects. There are
 * no variables or observed fields, so dirtyFlags only moves between pending, after invalidateAll,
 * and clear, after executeBindings.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;

public class AboutAppBarBinding extends FragmentAboutSettingsBinding {
   /**
    * No included layouts, so mapBindings has no include tags to resolve.
    */
   public static final ViewDataBinding.IncludedLayouts includes = null;
   public static final SparseIntArray sViewsWithIds;
   // nonzero while bindings are pending
   public long dirtyFlags;
   public final CoordinatorLayout root;

   // view id -> index in the bindings array
   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      ids.put(R.id.appbar_layout, 1);
      ids.put(R.id.toolbar_layout, 2);
      ids.put(R.id.toolbar, 3);
      ids.put(R.id.about_page_container, 4);
      ids.put(R.id.about_app_name, 5);
      ids.put(R.id.about_version, 6);
      ids.put(R.id.about_progress_bar, 7);
      ids.put(R.id.about_available_update, 8);
      ids.put(R.id.about_update_button, 9);
      ids.put(R.id.about_retry_button, 10);
      ids.put(R.id.about_terms_and_conditions, 11);
      ids.put(R.id.about_open_source_license, 12);
      ids.put(R.id.developer_settings, 13);
   }

   public AboutAppBarBinding(DataBindingComponent bindingComponent, View view) {
      // 14 is one more than the highest index in sViewsWithIds, which leaves slot 0 for the root
      // view; for example, R.id.toolbar lands in bindings[3].
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, includes, sViewsWithIds));
   }

   public AboutAppBarBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // Arguments follow the parent's parameter order, not the index order: bindings[5]
      // (about_app_name) goes first and bindings[13] (developer_settings) is passed as a
      // CustomScaleButton. The 0 is the local field count, which matches onFieldChange never
      // observing anything.
      super(bindingComponent, view, 0, (TextView)bindings[5], (TextView)bindings[8], (CustomScaleButton)bindings[12], (LinearLayout)bindings[4], (SeslProgressBar)bindings[7], (Button)bindings[10], (CustomScaleButton)bindings[11], (Button)bindings[9], (TextView)bindings[6], (AppBarLayout)bindings[1], (CustomScaleButton)bindings[13], (Toolbar)bindings[3], (CollapsingToolbarLayout)bindings[2]);
      // All bits set here. The invalidateAll() call at the end of the constructor replaces this with 1.
      this.dirtyFlags = -1L;
      this.root = (CoordinatorLayout)bindings[0];
      // Clears the root's tag; setRootTag then attaches this binding to view so it can later be
      // looked up from the view.
      this.root.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are registered, so no field change ever triggers a rebind.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Reports every variable id as accepted without storing the value.
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // There is nothing to bind, so executing only clears the pending state;
         // hasPendingBindings then returns false until the next invalidateAll.
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }
      this.requestRebind();
   }
}

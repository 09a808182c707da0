/*
 * Binds the plain about-settings layout variant, which has a LinearLayout root and a toolbar but
 * no app bar. Its eleven id'd views map into the shared about-settings parent fields. mapBindings
 * fills a 12-slot array indexed by sViewsWithIds, with the root at slot 0, and the three-argument
 * constructor casts the slots into the parent's constructor. The app bar and collapsing toolbar
 * positions get null because sViewsWithIds has no entries for them. dirtyFlags only tracks whether
 * a rebind is pending.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;

public class AboutBinding extends FragmentAboutSettingsBinding {
   public static final ViewDataBinding.IncludedLayouts includes = null;
   public static final SparseIntArray sViewsWithIds;
   // nonzero while bindings are pending
   public long dirtyFlags;
   public final LinearLayout root;

   // view id -> index in the bindings array
   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      ids.put(R.id.toolbar, 1);
      ids.put(R.id.about_page_container, 2);
      ids.put(R.id.about_app_name, 3);
      ids.put(R.id.about_version, 4);
      ids.put(R.id.about_available_update, 5);
      ids.put(R.id.about_progress_bar, 6);
      ids.put(R.id.about_update_button, 7);
      ids.put(R.id.about_retry_button, 8);
      ids.put(R.id.about_terms_and_conditions, 9);
      ids.put(R.id.about_open_source_license, 10);
      ids.put(R.id.developer_settings, 11);
   }

   public AboutBinding(DataBindingComponent bindingComponent, View view) {
      // 12 slots: the root at 0 plus indices 1 through 11 from sViewsWithIds.
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, includes, sViewsWithIds));
   }

   public AboutBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // Uses the same parameter order as AboutAppBarBinding, so the indices differ: about_app_name
      // is bindings[3] here and bindings[5] there. The two nulls fill the app bar and collapsing
      // toolbar positions, so code reading those parent fields must handle null with this binding.
      super(bindingComponent, view, 0, (TextView)bindings[3], (TextView)bindings[5], (CustomScaleButton)bindings[10], (LinearLayout)bindings[2], (SeslProgressBar)bindings[6], (Button)bindings[8], (CustomScaleButton)bindings[9], (Button)bindings[7], (TextView)bindings[4], null, (CustomScaleButton)bindings[11], (Toolbar)bindings[1], null);
      // All bits set here. The invalidateAll() call below sets the flag to 1.
      this.dirtyFlags = -1L;
      this.root = (LinearLayout)bindings[0];
      // Clears the root's tag before setRootTag attaches this binding to the inflated view.
      this.root.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // The local field count is 0, so field changes never request a rebind.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Returns true for any variable id and stores nothing.
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // There are no expressions to evaluate, so this only clears the pending flag.
         this.dirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Zero means executeBindings has run since the last invalidateAll.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // The flag is set under the lock, then requestRebind() is called outside it.
         this.dirtyFlags = 1L;
      }
      this.requestRebind();
   }
}

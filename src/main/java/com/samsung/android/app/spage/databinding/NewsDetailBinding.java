/*
 * Binds the news detail layout: a FrameLayout root containing a toolbar, a WebView, a bottom
 * ComposeView and a progress bar. mapBindings fills a 5-slot array keyed by sViewsWithIds with the
 * root at slot 0. Every slot, the root included, is passed to FragmentNewsDetailBinding, and this
 * class keeps no root field of its own. dirtyFlags only records whether a rebind is pending.
 */
package com.samsung.android.app.spage.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

public class NewsDetailBinding extends FragmentNewsDetailBinding {
   public static final ViewDataBinding.IncludedLayouts includes = null;
   public static final SparseIntArray sViewsWithIds;
   // nonzero while bindings are pending
   public long dirtyFlags;

   // view id -> index in the bindings array
   static {
      SparseIntArray ids = new SparseIntArray();
      sViewsWithIds = ids;
      // The toolbar is handed on as a plain View, not a Toolbar.
      ids.put(R.id.news_detail_toolbar, 1);
      ids.put(R.id.news_detail_web_view, 2);
      ids.put(R.id.news_detail_bottom_compose, 3);
      ids.put(R.id.news_detail_progress, 4);
   }

   public NewsDetailBinding(DataBindingComponent bindingComponent, View view) {
      this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, sViewsWithIds));
   }

   public NewsDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
      // The compose view, progress bar, toolbar and web view go in as slots 3, 4, 1 and 2, and the
      // root at slot 0 is passed last as a FrameLayout.
      super(bindingComponent, view, 0, (ComposeView)bindings[3], (SeslProgressBar)bindings[4], (View)bindings[1], (WebView)bindings[2], (FrameLayout)bindings[0]);
      // Starts with all bits set. The invalidateAll() call below then sets it to 1.
      this.dirtyFlags = -1L;
      ((FragmentNewsDetailBinding)this).webContainer.setTag((Object)null);
      // Runs after the parent's webContainer tag is cleared, and attaches this binding to the
      // inflated view.
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // There are no observed fields, so no change triggers a rebind.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return true;
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         // There are no expressions to evaluate, so only the pending state is reset.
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
      // Called outside the lock after the flag is set, so the scheduled rebind sees the pending
      // state.
      this.requestRebind();
   }
}

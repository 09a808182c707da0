/*
 * Holds the help layout's scroll container, menu list, toolbar and collapsing toolbar. It inflates
 * R.layout.help_layout through ViewDataBinding and casts the created binding to this type.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomRoundedNestedScrollView;

public abstract class HelpLayoutBinding extends ViewDataBinding {
   public final CollapsingToolbarLayout collapsingToolbar;
   public final RecyclerView menuList;
   public final CustomRoundedNestedScrollView scrollView;
   public final Toolbar toolbar;

   /**
    * The views arrive from a subclass's mapped bindings array, and the parameter order differs
    * from the field declaration order.
    */
   public HelpLayoutBinding(Object bindingComponent, View view, int localFieldCount, CustomRoundedNestedScrollView scrollView, RecyclerView menuList, Toolbar toolbar, CollapsingToolbarLayout collapsingToolbar) {
      super(bindingComponent, view, localFieldCount);
      this.scrollView = scrollView;
      this.menuList = menuList;
      this.toolbar = toolbar;
      this.collapsingToolbar = collapsingToolbar;
   }

   public static HelpLayoutBinding inflate(LayoutInflater inflater) {
      // The result is not used; inflateWithComponent receives null as the component.
      DataBindingUtil.getDefaultComponent();
      return inflateWithComponent(inflater, (Object)null);
   }

   public static HelpLayoutBinding inflateWithComponent(LayoutInflater inflater, Object component) {
      // The parent is null and attach is false, so the caller must add the returned root view to a
      // container itself.
      return (HelpLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.help_layout, null, false, component);
   }
}

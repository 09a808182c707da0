/*
 * Holds the app-bar fragment layout's collapsing toolbar, frame container and toolbar. It inflates
 * that layout through ViewDataBinding, which creates the concrete binding and returns it as this
 * type.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;

public abstract class AppbarFragmentBinding extends ViewDataBinding {
   public final CollapsingToolbarLayout collapsingToolbar;
   public final FrameLayout frameLayout;
   public final Toolbar toolbar;

   public AppbarFragmentBinding(Object bindingComponent, View view, int localFieldCount, CollapsingToolbarLayout collapsingToolbar, FrameLayout frameLayout, Toolbar toolbar) {
      super(bindingComponent, view, localFieldCount);
      this.collapsingToolbar = collapsingToolbar;
      this.frameLayout = frameLayout;
      this.toolbar = toolbar;
   }

   public static AppbarFragmentBinding inflate(LayoutInflater inflater) {
      // The default component is fetched but its result is not used; inflation below always gets a
      // null component.
      DataBindingUtil.getDefaultComponent();
      return inflateWithComponent(inflater, (Object)null);
   }

   public static AppbarFragmentBinding inflateWithComponent(LayoutInflater inflater, Object component) {
      // Inflates R.layout.fragment_appbar with no parent and without attaching. The cast throws
      // ClassCastException if the binding created for the layout is not an AppbarFragmentBinding.
      return (AppbarFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_appbar, null, false, component);
   }
}

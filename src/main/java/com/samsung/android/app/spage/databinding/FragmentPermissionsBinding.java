/*
 * Abstract binding for R.layout.fragment_permissions: a collapsing toolbar above a LinearLayout
 * that holds three included rows, each exposed as its own PermissionItemBinding. The constructor
 * stores the child bindings and views. Both inflate overloads build the layout without a parent
 * and cast the result to this type.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;

public abstract class FragmentPermissionsBinding extends ViewDataBinding {
   /**
    * Child bindings for the three included rows; the concrete subclass forwards invalidation,
    * binding passes and the lifecycle owner to each one.
    */
   @NonNull
   public final PermissionItemBinding itemOne;
   @NonNull
   public final PermissionItemBinding itemThree;
   @NonNull
   public final PermissionItemBinding itemTwo;
   @NonNull
   public final LinearLayout itemsContainer;
   @NonNull
   public final Toolbar toolbar;
   @NonNull
   public final CollapsingToolbarLayout toolbarLayout;

   public FragmentPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount, PermissionItemBinding itemOne, PermissionItemBinding itemTwo, PermissionItemBinding itemThree, LinearLayout itemsContainer, Toolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
      super(_bindingComponent, _root, _localFieldCount);
      this.itemOne = itemOne;
      this.itemTwo = itemTwo;
      this.itemThree = itemThree;
      this.itemsContainer = itemsContainer;
      this.toolbar = toolbar;
      this.toolbarLayout = toolbarLayout;
   }

   @NonNull
   public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, null);
   }

   @NonNull
   public static FragmentPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (FragmentPermissionsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_permissions, null, false, component);
   }
}

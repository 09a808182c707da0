/*
 * Abstract binding for R.layout.fragment_main that exposes its single FragmentContainerView. Its
 * static factories inflate the layout through ViewDataBinding.inflateInternal and cast the result
 * to this type.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.samsung.android.app.spage.R;

public abstract class FragmentMainBinding extends ViewDataBinding {
   @NonNull
   public final FragmentContainerView fragmentContainer;

   public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainer) {
      super(_bindingComponent, _root, _localFieldCount);
      this.fragmentContainer = fragmentContainer;
   }

   /**
    * Passes a null component and hands the parent and attachToRoot on unchanged, so with
    * attachToRoot true the inflated views are added to root.
    */
   @NonNull
   public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, root, attachToRoot, null);
   }

   @NonNull
   public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return (FragmentMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
   }
}

package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

/**
 * Binding for R.layout.fragment_news_error (the tabbed version's news error screen), which binds
 * no view.
 */
public abstract class FragmentNewsErrorBinding extends ViewDataBinding {

   public FragmentNewsErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
      super(_bindingComponent, _root, _localFieldCount);
   }

   @NonNull
   public static FragmentNewsErrorBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static FragmentNewsErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (FragmentNewsErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_news_error, null, false, component);
   }
}

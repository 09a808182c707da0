package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

/**
 * Binding for R.layout.fragment_service_error (the tabbed version's age error screen): its
 * description text.
 */
public abstract class FragmentServiceErrorBinding extends ViewDataBinding {
   @NonNull
   public final TextView description;

   public FragmentServiceErrorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView description) {
      super(_bindingComponent, _root, _localFieldCount);
      this.description = description;
   }

   @NonNull
   public static FragmentServiceErrorBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static FragmentServiceErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (FragmentServiceErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_service_error, null, false, component);
   }
}

package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.ui.common.viewmodel.NetworkErrorViewModel;

/**
 * Binding for R.layout.fragment_network_error (the tabbed version's network error screen): its
 * message shows the view model's error message.
 */
public abstract class FragmentNetworkErrorBinding extends ViewDataBinding {
   @NonNull
   public final TextView message;
   @Nullable
   public NetworkErrorViewModel mViewModel;

   public FragmentNetworkErrorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView message) {
      super(_bindingComponent, _root, _localFieldCount);
      this.message = message;
   }

   public abstract void setViewModel(@Nullable NetworkErrorViewModel viewModel);

   @Nullable
   public NetworkErrorViewModel getViewModel() {
      return mViewModel;
   }

   @NonNull
   public static FragmentNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static FragmentNetworkErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (FragmentNetworkErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_network_error, null, false, component);
   }
}

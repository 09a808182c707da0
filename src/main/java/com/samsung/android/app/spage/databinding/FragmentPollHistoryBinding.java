/*
 * Abstract binding for R.layout.fragment_poll_history that exposes a ComposeView and a FrameLayout
 * content container. Both inflate overloads build the layout without a parent, so the caller
 * attaches the returned root.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

public abstract class FragmentPollHistoryBinding extends ViewDataBinding {
   @NonNull
   public final ComposeView composeView;
   @NonNull
   public final FrameLayout contentContainer;

   public FragmentPollHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, ComposeView composeView, FrameLayout contentContainer) {
      super(_bindingComponent, _root, _localFieldCount);
      this.composeView = composeView;
      this.contentContainer = contentContainer;
   }

   @NonNull
   public static FragmentPollHistoryBinding inflate(@NonNull LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, null);
   }

   /**
    * Passes the component to inflateInternal and casts the result, which assumes the layout's
    * generated binding is this type.
    */
   @NonNull
   public static FragmentPollHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (FragmentPollHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_poll_history, null, false, component);
   }
}

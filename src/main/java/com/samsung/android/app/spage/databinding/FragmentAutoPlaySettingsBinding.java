package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

/**
 * Binding for R.layout.fragment_auto_play_settings (the tabbed version's auto-play screen): the
 * three choices, each a row with its radio button, and the description below them.
 */
public abstract class FragmentAutoPlaySettingsBinding extends ViewDataBinding {
   @NonNull
   public final TextView autoPlayDescription;
   @NonNull
   public final RadioButton radioNever;
   @NonNull
   public final LinearLayout radioNeverContainer;
   @NonNull
   public final RadioButton radioWifiOnly;
   @NonNull
   public final LinearLayout radioWifiOnlyContainer;
   @NonNull
   public final RadioButton radioWifiOrMobile;
   @NonNull
   public final LinearLayout radioWifiOrMobileContainer;

   public FragmentAutoPlaySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView autoPlayDescription, RadioButton radioNever, LinearLayout radioNeverContainer, RadioButton radioWifiOnly, LinearLayout radioWifiOnlyContainer, RadioButton radioWifiOrMobile, LinearLayout radioWifiOrMobileContainer) {
      super(_bindingComponent, _root, _localFieldCount);
      this.autoPlayDescription = autoPlayDescription;
      this.radioNever = radioNever;
      this.radioNeverContainer = radioNeverContainer;
      this.radioWifiOnly = radioWifiOnly;
      this.radioWifiOnlyContainer = radioWifiOnlyContainer;
      this.radioWifiOrMobile = radioWifiOrMobile;
      this.radioWifiOrMobileContainer = radioWifiOrMobileContainer;
   }

   @NonNull
   public static FragmentAutoPlaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static FragmentAutoPlaySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (FragmentAutoPlaySettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_auto_play_settings, null, false, component);
   }
}

/*
 * Abstract binding for R.layout.oobe_dialog_layout, exposing a check box, legal text, a progress
 * bar, an OK button, a fragment container and two divider views. It holds two bindable values, an
 * OnBoardingViewModel and a loading flag, whose setters are left to the concrete subclass. The
 * one-argument inflate() passes the default binding component on to the two-argument form.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleCheckBox;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleTextView;
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel;

public abstract class OobeDialogLayoutBinding extends ViewDataBinding {
   @NonNull
   public final CustomScaleCheckBox checkBox;
   @NonNull
   public final CustomScaleTextView legalDesc;
   @NonNull
   public final SeslProgressBar onBoardingConsentProgress;
   @NonNull
   public final CustomScaleButton onBoardingDialogBtnOk;
   @NonNull
   public final FragmentContainerView oobeDialogFragmentContainer;
   @NonNull
   public final View oobeDialogPnUpdateDivider;
   @NonNull
   public final View secondDivider;
   @Bindable
   public OnBoardingViewModel mViewModel;
   /**
    * Boxed so it can be null; the concrete binding treats null as false.
    */
   @Bindable
   public Boolean mLoading;

   public OobeDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomScaleCheckBox checkBox, CustomScaleTextView legalDesc, SeslProgressBar onBoardingConsentProgress, CustomScaleButton onBoardingDialogBtnOk, FragmentContainerView oobeDialogFragmentContainer, View oobeDialogPnUpdateDivider, View secondDivider) {
      super(_bindingComponent, _root, _localFieldCount);
      this.checkBox = checkBox;
      this.legalDesc = legalDesc;
      this.onBoardingConsentProgress = onBoardingConsentProgress;
      this.onBoardingDialogBtnOk = onBoardingDialogBtnOk;
      this.oobeDialogFragmentContainer = oobeDialogFragmentContainer;
      this.oobeDialogPnUpdateDivider = oobeDialogPnUpdateDivider;
      this.secondDivider = secondDivider;
   }

   /**
    * Returns the stored field directly, which is null until a view model is set.
    */
   @Nullable
   public OnBoardingViewModel getViewModel() {
      return mViewModel;
   }

   public abstract void setViewModel(@Nullable OnBoardingViewModel viewModel);

   /**
    * The concrete binding marks a dirty bit and requests a rebind here, so the views it drives
    * update on the next pass.
    */
   public abstract void setLoading(@Nullable Boolean loading);

   @NonNull
   public static OobeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes DataBindingUtil's default component, which is null when none has been set.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static OobeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (OobeDialogLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.oobe_dialog_layout, null, false, component);
   }
}

/*
 * Abstract binding for R.layout.fragment_main_tab that exposes six non-null views, from the root
 * ConstraintLayout down to a TabLayout, a ViewPager2 and a ComposeView, and holds a bindable
 * MainTabViewModel. Subclasses supply setViewModel(). Both inflate factories build the layout with
 * no parent and attachToRoot false, so callers attach the returned root themselves.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel;

public abstract class FragmentMainTabBinding extends ViewDataBinding {
   @NonNull
   public final ComposeView composeView;
   @NonNull
   public final FrameLayout fragmentContainer;
   @NonNull
   public final CoordinatorLayout coordinatorLayout;
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final TabLayout tabLayout;
   @NonNull
   public final ViewPager2 viewPager;
   @Bindable
   public MainTabViewModel mViewModel;

   public FragmentMainTabBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, CoordinatorLayout coordinatorLayout, FrameLayout fragmentContainer, ComposeView composeView, TabLayout tabLayout, ViewPager2 viewPager) {
      super(_bindingComponent, _root, _localFieldCount);
      this.rootLayout = rootLayout;
      this.coordinatorLayout = coordinatorLayout;
      this.fragmentContainer = fragmentContainer;
      this.composeView = composeView;
      this.tabLayout = tabLayout;
      this.viewPager = viewPager;
   }

   public abstract void setViewModel(@Nullable MainTabViewModel viewModel);

   @NonNull
   public static FragmentMainTabBinding inflate(@NonNull LayoutInflater inflater) {
      DataBindingUtil.getDefaultComponent();
      return inflate(inflater, null);
   }

   /**
    * Hands the component to inflateInternal as the binding component; the cast assumes the layout
    * generates this binding type.
    */
   @NonNull
   public static FragmentMainTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
      return (FragmentMainTabBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_main_tab, null, false, component);
   }
}

/*
 * Declares the binding base for the fragment_leave_service layout: six typed views plus a
 * LeaveServiceViewModel slot. LeaveServiceContentBinding fills the views from its bindings array
 * and implements setViewModel. After that, its executeBindings reads the model's LiveData to set
 * the button text and the progress bar's visibility. inflate builds the concrete instance with no
 * parent view.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;
import com.samsung.android.app.spage.news.ui.setting.view.leave.LeaveServiceViewModel;

public abstract class FragmentLeaveServiceBinding extends ViewDataBinding {


    @NonNull
    public final CustomScaleButton button;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final SeslProgressBar progressBar;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Null until setViewModel runs. With a null model the subclass sets the button text to null
     * and passes false to setVisibleOrGone for the progress bar.
     */
    protected LeaveServiceViewModel mViewModel;

    /**
     * The last parameter, appbarLayout, is stored as collapsingToolbar.
     */
    public FragmentLeaveServiceBinding(Object bindingComponent, View root, int localFieldCount, CustomScaleButton button, TextView titleView, SeslProgressBar progressBar, NestedScrollView scrollView, Toolbar toolbar, CollapsingToolbarLayout appbarLayout) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.collapsingToolbar = appbarLayout;
    }

    @NonNull
    public static FragmentLeaveServiceBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static FragmentLeaveServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentLeaveServiceBinding)ViewDataBinding.inflateInternal(
            inflater, LayoutResources.fragment_leave_service, null, false, bindingComponent
        );
    }

    @Nullable
    public LeaveServiceViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The subclass reaches this setter from setVariable with variable id 10.
     */
    public abstract void setViewModel(@Nullable LeaveServiceViewModel viewModel);

}

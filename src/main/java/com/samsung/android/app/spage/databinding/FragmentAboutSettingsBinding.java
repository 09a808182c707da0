/*
 * Gives typed access to thirteen views of the about-settings fragment layout, among them text
 * views, buttons, a progress bar and collapsing app-bar parts. The static inflate methods inflate
 * that layout with no parent through ViewDataBinding.inflateInternal and cast the result to this
 * type. The constructor only stores views that a subclass has already located.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.news.ui.common.widget.CustomScaleButton;

public abstract class FragmentAboutSettingsBinding extends ViewDataBinding {

    public final TextView titleText;

    public final TextView versionText;

    public final CustomScaleButton primaryButton;

    public final LinearLayout contentLayout;

    public final SeslProgressBar progressBar;

    public final Button retryButton;

    public final CustomScaleButton secondaryButton;

    public final Button actionButton;

    public final TextView statusText;

    public final AppBarLayout appBar;

    public final CustomScaleButton closeButton;

    public final Toolbar toolbar;

    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Several parameters share a type (three TextViews, three CustomScaleButtons, two Buttons), so
     * arguments passed out of order still compile but bind the wrong views; callers must follow
     * the declared order.
     */
    public FragmentAboutSettingsBinding(Object bindingComponent, View root,
            int localFieldCount, TextView titleText, TextView versionText,
            CustomScaleButton primaryButton, LinearLayout contentLayout,
            SeslProgressBar progressBar, Button retryButton,
            CustomScaleButton secondaryButton, Button actionButton, TextView statusText,
            AppBarLayout appBar, CustomScaleButton closeButton, Toolbar toolbar,
            CollapsingToolbarLayout collapsingToolbar) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.versionText = versionText;
        this.primaryButton = primaryButton;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.secondaryButton = secondaryButton;
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.appBar = appBar;
        this.closeButton = closeButton;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
    }

    public static FragmentAboutSettingsBinding inflate(LayoutInflater inflater) {
        // The result of getDefaultComponent is not used; this overload passes null as the binding
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentAboutSettingsBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        // A null parent with attachToParent false returns the inflated root detached, for the
        // caller to place in a container.
        return (FragmentAboutSettingsBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_about_settings, null, false, bindingComponent);
    }
}

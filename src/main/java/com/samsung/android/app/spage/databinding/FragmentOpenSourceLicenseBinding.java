/*
 * Declares the binding base for the fragment_open_source_license layout, exposing a WebView and a
 * Toolbar and declaring no variables. The inflate overloads create the concrete binding through
 * ViewDataBinding.inflateInternal without a parent, so the caller attaches the root view.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;

public abstract class FragmentOpenSourceLicenseBinding extends ViewDataBinding {


    @NonNull
    public final WebView webView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Fields are assigned in parameter order, webView first, so a subclass passes its views in
     * that order.
     */
    public FragmentOpenSourceLicenseBinding(Object bindingComponent, View root, int localFieldCount, WebView webView, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static FragmentOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentOpenSourceLicenseBinding)ViewDataBinding.inflateInternal(
            inflater, LayoutResources.fragment_open_source_license, null, false, bindingComponent
        );
    }
}

/*
 * Gives typed access to five views of the news detail layout: a Compose host, a progress bar, a
 * plain View named overlayView, a WebView and a FrameLayout named webContainer. The inflate
 * methods inflate that layout detached through ViewDataBinding.inflateInternal and cast the result
 * to this type. The constructor only stores views that a subclass has already located.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.R;

public abstract class FragmentNewsDetailBinding extends ViewDataBinding {

    public final ComposeView composeView;

    public final SeslProgressBar progressBar;

    public final View overlayView;

    public final WebView webView;

    public final FrameLayout webContainer;

    public FragmentNewsDetailBinding(Object bindingComponent, View root,
            int localFieldCount, ComposeView composeView, SeslProgressBar progressBar,
            View overlayView, WebView webView, FrameLayout webContainer) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
        this.progressBar = progressBar;
        this.overlayView = overlayView;
        this.webView = webView;
        this.webContainer = webContainer;
    }

    public static FragmentNewsDetailBinding inflate(LayoutInflater inflater) {
        // The default component is fetched but unused; null goes on as the binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentNewsDetailBinding inflate(LayoutInflater inflater,
            Object bindingComponent) {
        return (FragmentNewsDetailBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_news_detail, null, false, bindingComponent);
    }
}

/*
 * Collects the views of fragment_notice_webview: a toolbar, title and publish date text views, a
 * WebView, and a progress bar inside its own FrameLayout, all under a LinearLayout notice
 * container. The constructor stores each view as a final field, and the static inflate methods
 * build the binding through the library, which picks the concrete subclass.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;

public abstract class NoticeWebviewBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout noticeContainer;
    @NonNull
    public final WebView webView;
    @NonNull
    public final SeslProgressBar progressBar;
    @NonNull
    public final FrameLayout progressBarLayout;
    @NonNull
    public final TextView publishDateText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Views arrive in field order; the subclass picks each one from the mapped bindings array.
     */
    public NoticeWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout noticeContainer, WebView webView, SeslProgressBar progressBar,
            FrameLayout progressBarLayout, TextView publishDateText, TextView titleText,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noticeContainer = noticeContainer;
        this.webView = webView;
        this.progressBar = progressBar;
        this.progressBarLayout = progressBarLayout;
        this.publishDateText = publishDateText;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    /**
     * Calls the two-argument form with a null component.
     */
    @NonNull
    public static NoticeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller is responsible for adding the
     * root to the view hierarchy.
     */
    @NonNull
    public static NoticeWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater,
                LayoutResources.fragment_notice_webview, null, false, component);
    }
}

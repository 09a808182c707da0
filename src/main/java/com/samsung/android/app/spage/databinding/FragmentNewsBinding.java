/*
 * Gives typed access to ten views of the news fragment layout, including a Compose host, a Lottie
 * loading animation, a swipe-refresh container, the app bar and two toolbar images. The inflate
 * methods inflate that layout detached through ViewDataBinding.inflateInternal. The constructor
 * stores views that FragmentNewsBindingImpl has already located with mapBindings.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.app.spage.R;
import com.samsung.android.app.spage.common.widget.AppBarLayoutWrapper;
import com.samsung.android.app.spage.news.ui.common.widget.CustomSwipeRefreshLayout;
import com.samsung.android.app.spage.news.ui.common.widget.NestedCoordinatorLayout;

public abstract class FragmentNewsBinding extends ViewDataBinding {

    public final ComposeView composeView;

    public final LottieAnimationView loadingView;

    public final CustomSwipeRefreshLayout newsApiRefresh;

    public final AppBarLayoutWrapper newsAppbar;

    public final NestedCoordinatorLayout newsLayout;

    public final ConstraintLayout mainLayout;

    public final CoordinatorLayout statusBarAreaLayout;

    public final Toolbar tabToolbar;

    public final ImageView toolbarBetaTag;

    public final ImageView toolbarImage;

    /**
     * toolbarBetaTag and toolbarImage are both ImageViews, so swapping them compiles but binds the
     * wrong view; FragmentNewsBindingImpl passes bindings[7] and then bindings[6] in this order.
     */
    public FragmentNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ComposeView composeView, LottieAnimationView loadingView,
            CustomSwipeRefreshLayout newsApiRefresh, AppBarLayoutWrapper newsAppbar,
            NestedCoordinatorLayout newsLayout, ConstraintLayout mainLayout,
            CoordinatorLayout statusBarAreaLayout, Toolbar tabToolbar, ImageView toolbarBetaTag,
            ImageView toolbarImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.composeView = composeView;
        this.loadingView = loadingView;
        this.newsApiRefresh = newsApiRefresh;
        this.newsAppbar = newsAppbar;
        this.newsLayout = newsLayout;
        this.mainLayout = mainLayout;
        this.statusBarAreaLayout = statusBarAreaLayout;
        this.tabToolbar = tabToolbar;
        this.toolbarBetaTag = toolbarBetaTag;
        this.toolbarImage = toolbarImage;
    }

    public static FragmentNewsBinding inflate(LayoutInflater inflater) {
        // getDefaultComponent's result is ignored; null is passed on as the binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static FragmentNewsBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // A null parent with attachToParent false returns the root unattached to any container.
        return (FragmentNewsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_news, null, false,
                bindingComponent);
    }
}

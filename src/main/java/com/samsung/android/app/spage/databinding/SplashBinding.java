/*
 * Holds the splash layout's root and logo image for a subclass. inflate fetches and discards the
 * default component, then inflates the splash layout with no parent and a null component.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;

public abstract class SplashBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final ImageView logo;

    public SplashBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, ImageView logo) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
        this.logo = logo;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(inflater, null);
    }

    public static SplashBinding inflateInternal(LayoutInflater inflater, Object component) {
        // Because no parent is given, the returned root is unattached and the caller must add it
        // to a view hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.splash, null, false, component);
    }
}

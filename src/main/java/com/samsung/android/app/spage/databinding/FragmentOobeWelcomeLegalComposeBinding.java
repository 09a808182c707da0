/*
 * Declares the binding base for the welcome legal layout, exposing the ComposeView that
 * WelcomeLegalComposeContentBinding takes from slot 1. Both inflate overloads take a parent and an
 * attachToRoot flag and hand them on to ViewDataBinding.inflateInternal.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;

public abstract class FragmentOobeWelcomeLegalComposeBinding extends ViewDataBinding {


    @NonNull
    public final ComposeView composeView;

    public FragmentOobeWelcomeLegalComposeBinding(Object bindingComponent, View root, int localFieldCount, ComposeView composeView) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
    }

    @NonNull
    public static FragmentOobeWelcomeLegalComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * When attachToRoot is true, the root view is added to root during inflation. With a null
     * root, layout_ attributes on the layout's root element are ignored.
     */
    @NonNull
    public static FragmentOobeWelcomeLegalComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentOobeWelcomeLegalComposeBinding)ViewDataBinding.inflateInternal(
            inflater, LayoutResources.fragment_oobe_welcome_legal_compose_layout, root, attachToRoot, bindingComponent
        );
    }
}

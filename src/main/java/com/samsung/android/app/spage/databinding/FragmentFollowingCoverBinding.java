/*
 * Declares the binding base for the fragment_following_cover layout, exposing one ComposeView that
 * the subclass passes from slot 0. Both inflate overloads end in ViewDataBinding.inflateInternal
 * with no parent and attachToRoot false, so the caller adds the returned root view to a hierarchy
 * itself.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;

public abstract class FragmentFollowingCoverBinding extends ViewDataBinding {


    @NonNull
    public final ComposeView composeView;

    public FragmentFollowingCoverBinding(Object bindingComponent, View root, int localFieldCount, ComposeView composeView) {
        super(bindingComponent, root, localFieldCount);
        this.composeView = composeView;
    }

    @NonNull
    public static FragmentFollowingCoverBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned component is discarded, and the call below passes null as the binding
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static FragmentFollowingCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentFollowingCoverBinding)ViewDataBinding.inflateInternal(
            inflater, LayoutResources.fragment_following_cover, null, false, bindingComponent
        );
    }
}

/*
 * Both inflate overloads end in ViewDataBinding.inflateInternal with the fragment_oobe_legal
 * layout, no parent and attachToRoot false; OobeLegalContentBinding is the subclass that supplies
 * the container.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.spage.LayoutResources;

/**
 * Abstract base for fragment_oobe_legal, exposing only the legalContainer. The concrete binding takes
 * it from slot 0.
 */
public abstract class FragmentOobeLegalBinding extends ViewDataBinding {


    @NonNull
    public final LinearLayout legalContainer;

    /**
     * localFieldCount is forwarded to ViewDataBinding, and the subclass passes 0 because it
     * observes nothing.
     */
    public FragmentOobeLegalBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout legalContainer) {
        super(bindingComponent, root, localFieldCount);
        this.legalContainer = legalContainer;
    }

    @NonNull
    public static FragmentOobeLegalBinding inflate(@NonNull LayoutInflater inflater) {
        // Its result is unused; null is forwarded as the binding component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static FragmentOobeLegalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentOobeLegalBinding)ViewDataBinding.inflateInternal(
            inflater, LayoutResources.fragment_oobe_legal, null, false, bindingComponent
        );
    }
}

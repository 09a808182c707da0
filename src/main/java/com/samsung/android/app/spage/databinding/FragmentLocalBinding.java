/*
 * Declares the binding base for the fragment_local layout, holding five views and three public
 * variable fields whose setters are abstract. includedBinding is the only view field marked
 * nullable, and it is held as a ViewStubProxy. inflate builds the instance through
 * ViewDataBinding.inflateInternal with no parent and without attaching it.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.spage.LayoutResources;

public abstract class FragmentLocalBinding extends ViewDataBinding {


    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FrameLayout headerLayout;

    /**
     * A ViewStubProxy wraps a ViewStub; the stub's own view and binding exist only after the stub
     * has been inflated.
     */
    @Nullable
    public final ViewStubProxy includedBinding;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Boxed, so it can be null as well as true or false. No getter is declared for it or for the
     * two strings.
     */
    public Boolean placeholderVisible;

    public String title;

    public String subtitle;

    public FragmentLocalBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, FrameLayout headerLayout, ViewStubProxy includedBinding, TextView hintText, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.headerLayout = headerLayout;
        this.includedBinding = includedBinding;
        this.hintText = hintText;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentLocalBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static FragmentLocalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent, LayoutInflater ignores the layout_ attributes of the layout's root
        // element.
        return (FragmentLocalBinding)ViewDataBinding.inflateInternal(
            inflater, LayoutResources.fragment_local, null, false, bindingComponent
        );
    }

    public abstract void setPlaceholderVisible(@Nullable Boolean placeholderVisible);

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

}

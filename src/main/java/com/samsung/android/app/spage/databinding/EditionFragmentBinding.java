/*
 * Exposes the views of the fragment_edition layout as typed fields: a FrameLayout container and a
 * RecyclerView. The static inflate methods build the layout through the binding library, which
 * creates the concrete subclass and fills both fields through the constructor.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.spage.LayoutResources;

public abstract class EditionFragmentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RecyclerView recyclerView;

    public EditionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
    }

    /**
     * Delegates to the two-argument form with a null component.
     */
    @NonNull
    public static EditionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root is detached and the
     * caller must add it to a container itself.
     */
    @NonNull
    public static EditionFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater,
                LayoutResources.fragment_edition, null, false, component);
    }
}

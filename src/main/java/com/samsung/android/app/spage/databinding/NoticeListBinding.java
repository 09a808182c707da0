/*
 * Declares the binding base for the notice_list layout, with a RecyclerView, an empty-state
 * container and its text, plus a nullable hasItems variable. NoticeListContentBinding implements
 * setHasItems and turns the value into the visibility of the list and the empty text.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.spage.LayoutResources;

public abstract class NoticeListBinding extends ViewDataBinding {


    @NonNull
    public final FrameLayout emptyContainer;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView list;

    /**
     * Null until setHasItems runs; the subclass unboxes null as false.
     */
    protected Boolean mHasItems;

    /**
     * Parameter order is list, emptyContainer, emptyText; the subclass passes slots 2, 0 and 1 in
     * that order.
     */
    public NoticeListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView list, FrameLayout emptyContainer, TextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.list = list;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
    }

    @NonNull
    public static NoticeListBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    @NonNull
    public static NoticeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (NoticeListBinding)ViewDataBinding.inflateInternal(
            inflater, LayoutResources.notice_list, null, false, bindingComponent
        );
    }

    @Nullable
    public Boolean getHasItems() {
        return mHasItems;
    }

    public abstract void setHasItems(@Nullable Boolean hasItems);

}

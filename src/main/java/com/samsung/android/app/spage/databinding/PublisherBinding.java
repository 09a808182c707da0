/*
 * Holds the publisher layout's container, content frame, view stub proxy and list view passed in
 * by a subclass. It exposes title, subtitle and loading as plain fields whose setters subclasses
 * implement, and inflates the publisher layout without a parent.
 */
package com.samsung.android.app.spage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.spage.LayoutResources;

public abstract class PublisherBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final FrameLayout contentFrame;
    public final ViewStubProxy stubProxy;
    public final RecyclerView recyclerView;
    /**
     * Public and non-final, so these hold whatever the subclass setters last stored; they start as
     * null.
     */
    public String title;
    public String subtitle;
    public Boolean loading;

    public PublisherBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, FrameLayout contentFrame, ViewStubProxy stubProxy, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.container = container;
        this.contentFrame = contentFrame;
        this.stubProxy = stubProxy;
        this.recyclerView = recyclerView;
    }

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

    public abstract void setLoading(Boolean loading);

    public static PublisherBinding inflate(LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflateInternal(inflater, null);
    }

    public static PublisherBinding inflateInternal(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false, the caller must attach the returned root
        // itself, and its layout attributes have no parent to build layout parameters from.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.fragment_publisher, null, false, component);
    }
}

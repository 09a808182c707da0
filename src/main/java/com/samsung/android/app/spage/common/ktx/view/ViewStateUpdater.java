/*
 * Applies each view change to two optional targets in one call: a RemoteViews, which records the
 * change, and an inflated View tree, where the child found by id is changed at once. A null target
 * is skipped, so one updater serves either target or both. Changes to max lines and background
 * color on the RemoteViews go through RemoteViewsExtKt helpers.
 */
package com.samsung.android.app.spage.common.ktx.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

/**
 * Generic utility to set state when creating a RemoteViews on a View or RemoteViews.
 */

public final class ViewStateUpdater {

    /**
     * May be null; when set, every setter records its change here as well.
     */
    public final RemoteViews remoteViews;
    /**
     * May be null; when set, every setter looks up the child by id under this view.
     */
    public final View targetView;

    public ViewStateUpdater(RemoteViews remoteViews, View targetView) {
        this.remoteViews = remoteViews;
        this.targetView = targetView;
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        if (remoteViews != null) {
            // The bitmap is only recorded here and takes effect when these remote views are
            // applied.
            remoteViews.setImageViewBitmap(viewId, bitmap);
        }

        if (targetView != null) {
            // findViewById returns null when no descendant has this id, and the change is then
            // skipped for this target.
            ImageView view = targetView.findViewById(viewId);
            if (view != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    public void setMaxLines(int viewId, int newValue) {
        if (remoteViews != null) {
            RemoteViewsExtKt.setRemoteMaxLines(remoteViews, viewId, newValue);
        }

        if (targetView != null) {
            // The id must name a TextView or a subclass, since the result is assigned to a
            // TextView.
            TextView view = targetView.findViewById(viewId);
            if (view != null) {
                view.setMaxLines(newValue);
            }
        }
    }

    public void setBackgroundColor(int viewId, int newColor) {
        if (remoteViews != null) {
            RemoteViewsExtKt.setRemoteBackgroundColor(remoteViews, viewId, newColor);
        }

        if (targetView != null) {
            // Any view type may be named by the id here.
            View view = targetView.findViewById(viewId);
            if (view != null) {
                view.setBackgroundColor(newColor);
            }
        }
    }
}

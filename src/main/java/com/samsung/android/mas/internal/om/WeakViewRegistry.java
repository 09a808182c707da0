/*
 * Holds obstruction views by weak reference, so the registry does not keep them alive. Every
 * method locks the registry, so getViews never sees a half-done add or clear.
 */
package com.samsung.android.mas.internal.om;

import android.view.View;

import com.samsung.android.mas.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class WeakViewRegistry {
    final List<WeakReference<View>> views = new ArrayList<>();

    public synchronized void addViews(List<View> viewList) {
        if (CollectionUtils.isEmpty(viewList)) {
            return;
        }

        for (View view : viewList) {
            // The same view added twice is stored twice and becomes two obstruction entries.
            views.add(new WeakReference<>(view));
        }
    }

    public synchronized void clear() {
        views.clear();
    }

    public synchronized List<View> getViews() {
        List<View> result = new ArrayList<>();

        for (WeakReference<View> ref : views) {
            View view = ref.get();
            // Collected views are skipped; their dead references remain until clear.
            if (view == null) {
                continue;
            }
            result.add(view);
        }

        return result;
    }
}

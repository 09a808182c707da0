/*
 * Lays out cards in a vertical staggered grid whose column count comes from ViewUtils.getSpanCount
 * for the given resources. Layout and focus search defer to the base class but catch some runtime
 * exceptions. A failed layout pass is logged and left unfinished, and a failed focus search is
 * logged and returns null, the same result as finding no view.
 */
package com.samsung.android.app.spage.main.cardstream;

import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.samsung.android.app.spage.cardfw.cpi.util.ViewUtils;
import com.samsung.android.app.spage.log.AppLog2;

public class OrientationStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Package-private; CardRecyclerView.init creates it, and applyConfiguration later resets its
     * span count.
     */
    OrientationStaggeredGridLayoutManager(Resources res) {
        super(ViewUtils.getSpanCount(res), VERTICAL);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException | NullPointerException | IllegalArgumentException e) {
            AppLog2.log("OrientationStaggeredGridLayoutManager", e, "IndexOutOfBoundsException, NullPointerException or IllegalArgumentException ignore");
        }
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.onFocusSearchFailed(focused, direction, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            AppLog2.log("OrientationStaggeredGridLayoutManager", "index out of bounds exception, ignore");
        }
        return null;
    }
}

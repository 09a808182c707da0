/*
 * Lays out news items in a grid with a caller-chosen column count, where items of one view type
 * fill a whole row and all others take a single cell. The span lookup asks the current adapter
 * during each layout pass, so it follows adapter changes without a new layout manager.
 */
package com.samsung.android.app.spage.ui.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryNewsRecyclerView extends RecyclerView {
    public CategoryNewsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final GridLayoutManager createGridLayoutManager(final int columnCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = getAdapter();
                Integer newsAdapter = (adapter != null) ? Integer.valueOf(adapter.getItemViewType(position)) : null;
                boolean isCategoryItem;
                isCategoryItem = (newsAdapter != null && newsAdapter.intValue() == 1);
                // Items of view type 1 span the whole row
                return (isCategoryItem != false) ? columnCount : 1;
            }
        });
        return layoutManager;
    }

    public final void setLayoutManagerWithCategoryColumns(int columnCount) {
        setLayoutManager(createGridLayoutManager(columnCount));
    }
}

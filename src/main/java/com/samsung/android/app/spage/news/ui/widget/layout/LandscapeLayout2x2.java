/*
 * Turns a widget's minimum size in dp into pixel dimensions, resource ids, an item count and a
 * right-to-left background gradient for a landscape 2x2 news widget, and hands them out through
 * the WidgetLayout getters. Every value is settled in the constructor. Only itemCount can change
 * later: it starts at 3, and setItemCount stores any value it is given without a check.
 */
package com.samsung.android.app.spage.news.ui.widget.layout;

import android.graphics.drawable.GradientDrawable;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.common.util.DensityUtils;

public final class LandscapeLayout2x2 implements WidgetLayout {
    public final GradientSpec background;
    public int errorLayoutId;
    public final int height;
    public int itemCount;
    public final int itemLayoutId;
    public final String layoutName = "2x2Land";
    public final int padding;
    public final int width;

    public LandscapeLayout2x2(int minWidth, int minHeight) {
        this.itemLayoutId = LayoutResources.news_widget_item_layout_land_2x2;
        // Halves minWidth in dp with integer division before converting, so 251 dp becomes 125 dp
        // and the layout is half the minimum width.
        this.width = DensityUtils.dpToPx(minWidth / 2);
        this.height = DensityUtils.dpToPx(minHeight);
        this.padding = DensityUtils.dpToPx(10);
        this.itemCount = 3;
        this.errorLayoutId = LayoutResources.news_widget_error_layout_2x2;
        // Has to come after width and height are assigned, because the getters read those fields.
        // The gradient spans 40% of the width over the full height, so a 250 px width gives a 100
        // px gradient.
        this.background = new GradientSpec((int) (getWidth() * 0.4d), getHeight(), GradientDrawable.Orientation.RIGHT_LEFT);
    }

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public int getErrorLayoutId() {
        return this.errorLayoutId;
    }

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public int getWidth() {
        return this.width;
    }

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public int getItemLayoutId() {
        return this.itemLayoutId;
    }

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public void setItemCount(int maxCount) {
        this.itemCount = maxCount;
    }

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public GradientSpec getBackground() {
        return this.background;
    }

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public int getItemCount() {
        return this.itemCount;
    }

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public int getHeight() {
        return this.height;
    }

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public String getName() {
        return this.layoutName;
    }
}

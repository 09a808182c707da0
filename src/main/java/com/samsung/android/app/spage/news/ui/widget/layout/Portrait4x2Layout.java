/*
 * Converts the minimum dp size of a portrait 4x2 news widget into pixel width and height and picks
 * the matching item and error layouts. Its starting item count depends on isAtLeastApi35. No
 * gradient is created, so background is null unless assigned from outside. setItemCount is the
 * only call that changes state after construction.
 */
package com.samsung.android.app.spage.news.ui.widget.layout;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.common.util.DensityUtils;

public final class Portrait4x2Layout implements WidgetLayout {
    public GradientSpec background;
    public int errorLayoutId;
    public final int height;
    public int itemCount;
    public final int itemLayoutId;
    public final String layoutName = "4x2port";
    public final int padding;
    public final int width;

    public Portrait4x2Layout(int minWidth, int minHeight) {
        this.itemLayoutId = LayoutResources.news_widget_item_layout_port_4x2;
        this.width = DensityUtils.dpToPx(minWidth);
        // Uses minHeight directly, so the height does not track the width.
        this.height = DensityUtils.dpToPx(minHeight);
        this.padding = DensityUtils.dpToPx(10);
        // Starts with 2 items when isAtLeastApi35 returns true and 4 otherwise, and a later
        // setItemCount call replaces this default.
        this.itemCount = isAtLeastApi35() ? 2 : 4;
        this.errorLayoutId = LayoutResources.news_widget_error_layout_4x2;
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

    @Override // com.samsung.android.app.spage.news.ui.widget.layout.WidgetLayout
    public GradientSpec getBackground() {
        return this.background;
    }

    /**
     * Passes this layout to LayoutSupport, which makes the decision; here the result drives only
     * the starting item count.
     */
    public boolean isAtLeastApi35() {
        return LayoutSupport.isAtLeastApi35(this);
    }
}

/*
 * Holds the pixel size, padding, resource ids and a default of five items for the taller portrait
 * 4x2 news widget, converting both minimum dp dimensions directly. Unlike the 2x2 layouts it
 * builds no gradient. The constructor leaves background unset, so getBackground returns null
 * unless other code assigns the public field.
 */
package com.samsung.android.app.spage.news.ui.widget.layout;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.common.util.DensityUtils;

public final class Portrait300hLayout4x2 implements WidgetLayout {
    /**
     * Not final and not set by the constructor, so it stays null until assigned from outside, and
     * callers of getBackground must handle null.
     */
    public GradientSpec background;
    public int errorLayoutId;
    public final int height;
    public int itemCount;
    public final int itemLayoutId;
    public final String layoutName = "4x2port300h";
    public final int padding;
    public final int width;

    public Portrait300hLayout4x2(int minWidth, int minHeight) {
        this.itemLayoutId = LayoutResources.news_widget_item_layout_port_4x2_300h;
        this.width = DensityUtils.dpToPx(minWidth);
        // Takes minHeight as given instead of deriving it from the width, unlike the portrait 2x2
        // layouts.
        this.height = DensityUtils.dpToPx(minHeight);
        this.padding = DensityUtils.dpToPx(13);
        this.itemCount = 5;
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
        // Stores the value without bounds checks.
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
}

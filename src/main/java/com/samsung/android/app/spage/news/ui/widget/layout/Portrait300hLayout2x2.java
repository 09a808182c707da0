/*
 * Lays out the taller portrait 2x2 news widget variant. The width comes from minWidth, the height
 * is always three quarters of that width, and five items are shown by default. A bottom-to-top
 * gradient 40% of the height tall gets a nonzero offset only when the widget is wider than tall
 * and large enough. All getters return constructor values, and setItemCount alone changes state
 * afterwards.
 */
package com.samsung.android.app.spage.news.ui.widget.layout;

import android.graphics.drawable.GradientDrawable;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.common.util.DensityUtils;

public final class Portrait300hLayout2x2 implements WidgetLayout {
    public final GradientSpec background;
    public int errorLayoutId;
    public final int height;
    public int itemCount;
    public final int itemLayoutId;
    public final String layoutName = "2x2port300h";
    public final int padding;
    public final int width;

    public Portrait300hLayout2x2(int minWidth, int minHeight) {
        this.itemLayoutId = LayoutResources.news_widget_item_layout_port_2x2_300h;
        this.width = DensityUtils.dpToPx(minWidth);
        // Ignores minHeight entirely, so a 320 px width gives 320*3/4 = 240 px.
        this.height = (getWidth() * 3) / 4;
        this.padding = DensityUtils.dpToPx(12);
        this.itemCount = 5;
        this.errorLayoutId = LayoutResources.news_widget_error_layout_2x2;
        // Needs width and height set first because it reads them through the getters. A 240 px
        // layout gets a gradient (int)(240*0.4) = 96 px tall.
        GradientSpec gradient = new GradientSpec(getWidth(), (int) (getHeight() * 0.4d), GradientDrawable.Orientation.BOTTOM_TOP);
        // The offset applies only when minWidth exceeds minHeight and the height is at least 185
        // dp. In that case a 240 px height gives 72.
        gradient.setOffset((minWidth <= minHeight || DensityUtils.pxToDp(getHeight()) < 185) ? 0 : (int) (getHeight() * 0.3d));
        this.background = gradient;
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

/*
 * Sizes a portrait 2x2 news widget from its minimum width, deriving the height from a fixed ratio
 * rather than from minHeight. It also sets up a bottom-to-top gradient whose offset depends on the
 * widget's shape. Two constructor choices, the height ratio and the starting item count, switch on
 * isAtLeastApi35, which defers to LayoutSupport. After construction only itemCount can change,
 * through setItemCount.
 */
package com.samsung.android.app.spage.news.ui.widget.layout;

import android.graphics.drawable.GradientDrawable;

import com.samsung.android.app.spage.LayoutResources;
import com.samsung.android.app.spage.common.util.DensityUtils;

public final class Portrait2x2Layout implements WidgetLayout {
    public final GradientSpec background;
    public int errorLayoutId;
    public final int height;
    public int itemCount;
    public final int itemLayoutId;
    public final String layoutName = "2x2port";
    public final int padding;
    public final int width;

    public Portrait2x2Layout(int minWidth, int minHeight) {
        this.itemLayoutId = LayoutResources.news_widget_item_layout_port_2x2;
        this.width = DensityUtils.dpToPx(minWidth);
        // Multiplies before dividing so integer math keeps precision. A 288 px width gives
        // 288*81/144 = 162 px when isAtLeastApi35 is true, otherwise 288*3/4 = 216 px.
        this.height = isAtLeastApi35() ? (getWidth() * 81) / 144 : (getWidth() * 3) / 4;
        this.padding = DensityUtils.dpToPx(10);
        this.itemCount = isAtLeastApi35() ? 3 : 4;
        this.errorLayoutId = LayoutResources.news_widget_error_layout_2x2;
        GradientSpec gradient = new GradientSpec(getWidth(), (int) (getHeight() * 0.4d), GradientDrawable.Orientation.BOTTOM_TOP);
        // The offset is 0 when the widget is not wider than tall or its height is under 185 dp.
        // Otherwise it is 30% of the height, so a 216 px height gives 64.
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

    public boolean isAtLeastApi35() {
        return LayoutSupport.isAtLeastApi35(this);
    }
}

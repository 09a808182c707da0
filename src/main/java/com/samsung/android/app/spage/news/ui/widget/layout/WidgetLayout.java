package com.samsung.android.app.spage.news.ui.widget.layout;

import android.os.Build;

public interface WidgetLayout {
    GradientSpec getBackground();

    int getErrorLayoutId();

    int getHeight();

    int getItemCount();

    int getItemLayoutId();

    String getName();

    int getWidth();

    void setItemCount(int itemCount);

    abstract class LayoutSupport {
        /**
         * The argument is ignored; the result depends only on the running platform's SDK level
         * being 35 or higher.
         */
        public static boolean isAtLeastApi35(WidgetLayout widgetLayout) {
            return Build.VERSION.SDK_INT >= 35;
        }
    }
}

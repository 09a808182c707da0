/*
 * Treats a grid span as a tablet layout only when it is exactly 6 wide and 10 high. Any other
 * span, including 10 by 6, is not one.
 */
package androidx.glance.oneui.common.sizepolicy.tablet;

import androidx.glance.oneui.common.GridSpanInfo;

public abstract class TabletSizePolicies {
    public static final boolean isTabletLayout(GridSpanInfo spanInfo) {
        return isSixByTen(spanInfo);
    }
    public static final boolean isSixByTen(GridSpanInfo spanInfo) {
        return spanInfo.getW() == 6 && spanInfo.getH() == 10;
    }
}

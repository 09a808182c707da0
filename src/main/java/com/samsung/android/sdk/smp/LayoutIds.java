/*
 * Exposes layout resource ids as non-final static int fields copied from R.layout when the class
 * initializes, so readers get the R value unless something reassigns the field. The ids split into
 * five with the pop_ prefix and four others.
 */
package com.samsung.android.sdk.smp;

public abstract class LayoutIds {
    public static int pop_image_only = R.layout.pop_image_only;
    public static int pop_text_only = R.layout.pop_text_only;
    public static int pop_image_text = R.layout.pop_image_text;
    public static int pop_bottom = R.layout.pop_bottom;
    public static int pop_web_view = R.layout.pop_web_view;

    public static int noti_viewflipper = R.layout.noti_viewflipper;
    public static int noti_banner_or_folded_viewflipper = R.layout.noti_banner_or_folded_viewflipper;
    public static int noti_banner_or_folded_viewflipper_for_tablet = R.layout.noti_banner_or_folded_viewflipper_for_tablet;
    public static int expanded_viewflipper = R.layout.expanded_viewflipper;
}

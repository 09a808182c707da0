/*
 * Holds integer identifiers as public static fields of an abstract class, so callers read them by
 * name without an instance; because none is final, any code can reassign one at runtime and later
 * reads see that value.
 */
package com.samsung.android.app.spage;

/**
 * Integer resource constants.
 */
public abstract class DimenResources {
    public static int error_page_left_vertical_margin_percent = 2131427342;
    public static int error_page_right_vertical_margin_percent = 2131427343;
    public static int error_page_vertical_bias = 2131427344;
    /**
     * These four values run consecutively, each one greater than the last.
     */
    public static int fcm_notification_banner_h = 2131427348;
    public static int fcm_notification_image_w = 2131427349;
    public static int fcm_notification_main_h = 2131427350;
    public static int fcm_notification_main_radius = 2131427351;
    /**
     * The next six values are also consecutive.
     */
    public static int news_widget_preview_gradation_empty_weight = 2131427430;
    public static int news_widget_preview_gradation_weight = 2131427431;
    public static int news_widget_preview_photo_area_weight_sum = 2131427432;
    public static int news_widget_preview_photo_weight = 2131427433;
    public static int notification_center_list_span_count = 2131427434;
    public static int placeholder_loading_view_duration_ms = 2131427435;
    public static int thumbnail_channel_logo = 2131427479;
}

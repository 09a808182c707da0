/*
 * Abstract holder of named int identifiers for drawables. It is never instantiated and has no
 * behaviour; callers read the static fields directly. None of the fields is final, so the compiler
 * does not inline them, and any assignment made at runtime is seen by every later reader.
 */
package com.samsung.android.weather.api;

public abstract class NotificationDrawables {
    /**
     * Each value is passed as-is wherever an int identifier is expected; these numbers must not be
     * changed by hand.
     */
    public static int ic_call_answer = 2131231025;
    public static int ic_call_answer_low = 2131231026;
    public static int ic_call_answer_video = 2131231027;
    public static int ic_call_answer_video_low = 2131231028;
    public static int ic_call_decline = 2131231029;
    public static int ic_call_decline_low = 2131231030;
    public static int notification_action_background = 2131231438;
    public static int notification_bg = 2131231439;
    public static int notification_bg_low = 2131231440;
    public static int notification_bg_low_normal = 2131231441;
    public static int notification_bg_low_pressed = 2131231442;
    public static int notification_bg_normal = 2131231443;
    public static int notification_bg_normal_pressed = 2131231444;
    public static int notification_icon_background = 2131231445;
    public static int notification_oversize_large_icon_bg = 2131231446;
    public static int notification_template_icon_bg = 2131231447;
    public static int notification_template_icon_low_bg = 2131231448;
    public static int notification_tile_bg = 2131231449;
    public static int notify_panel_notification_icon_bg = 2131231450;
    public static int weather_detail_ic_cn_mtrl = 2131231913;
    public static int weather_detail_ic_twc_mtrl = 2131231914;
    public static int weather_detail_ic_weathernews_logo = 2131231915;
}

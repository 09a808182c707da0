/*
 * Names boolean resource ids as public static int fields. The class is abstract, so it is never
 * instantiated directly, and its non-final fields are read at run time rather than inlined.
 */
package com.samsung.android.app.spage;

/**
 * Bool resource ids.
 */
public abstract class BoolResources {
    public static int com_braze_firebase_cloud_messaging_registration_enabled = 2131034112;
    public static int com_braze_handle_push_deep_links_automatically = 2131034113;
    public static int com_braze_push_deep_link_back_stack_activity_enabled = 2131034114;
    public static int mas_isTcfMajorForced = 2131034124;
    public static int settings_use_pop_over = 2131034130;
    public static int support_settings_search = 2131034131;
}

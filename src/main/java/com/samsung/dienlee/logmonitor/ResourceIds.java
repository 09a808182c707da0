package com.samsung.dienlee.logmonitor;

/**
 * The view ids of the log monitor's bound layouts, copied from R when the class initializes.
 */
public abstract class ResourceIds {
    public static int background = R.id.background;
    public static int clear_logs = R.id.clear_logs;
    public static int delete = R.id.delete;
    public static int editText = R.id.editText;
    public static int log_level_spinner = R.id.log_level_spinner;
    public static int message_list = R.id.message_list;
    public static int switch_loglevel = R.id.switch_loglevel;
    public static int switch_multiple_toast = R.id.switch_multiple_toast;
    public static int toolbar_bottom = R.id.toolbar_bottom;
    public static int toolbar_top = R.id.toolbar_top;
}

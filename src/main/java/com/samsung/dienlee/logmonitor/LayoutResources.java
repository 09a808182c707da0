package com.samsung.dienlee.logmonitor;

/**
 * The log monitor's bound layouts, copied from R when the class initializes.
 */
public abstract class LayoutResources {
    public static int log_message = R.layout.log_message;
    public static int multiple_toast_message = R.layout.multiple_toast_message;
}

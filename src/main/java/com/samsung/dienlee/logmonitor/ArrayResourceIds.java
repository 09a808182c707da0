/*
 * Holds the resource id of the log_level_names array in a mutable static field.
 */
package com.samsung.dienlee.logmonitor;

public abstract class  ArrayResourceIds {
    public static int log_level_names = 2130903050;
}

/*
 * Holds three consecutive named int identifiers, 2131820544 to 2131820546, in mutable static
 * fields.
 */
package com.samsung.android.app.spage;

public abstract class NavigationResources {
    public static int dev_settings_nav_graph = 2131820544;
    public static int nav_graph = 2131820545;
    public static int settings_nav_graph = 2131820546;
}

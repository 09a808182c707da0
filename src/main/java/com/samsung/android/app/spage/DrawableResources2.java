/*
 * Exposes two consecutive, mutable static int identifiers that callers look up by field name.
 */
package com.samsung.android.app.spage;

public abstract class DrawableResources2 {
    public static int ic_samsung_news = 2131755008;
    public static int ic_tv_plus_mobile = 2131755009;
}

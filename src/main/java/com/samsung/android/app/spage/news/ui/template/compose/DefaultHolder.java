/*
 * Declares no state or behavior and exposes one shared Instance.
 */
package com.samsung.android.app.spage.news.ui.template.compose;

public final class DefaultHolder {
    public static final DefaultHolder Instance = new DefaultHolder();
}

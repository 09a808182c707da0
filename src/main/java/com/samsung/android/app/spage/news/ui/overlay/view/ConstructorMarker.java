/*
 * Empty type taken by a MainActivityMonitor constructor, which ignores it.
 */
package com.samsung.android.app.spage.news.ui.overlay.view;

public abstract class ConstructorMarker {
}

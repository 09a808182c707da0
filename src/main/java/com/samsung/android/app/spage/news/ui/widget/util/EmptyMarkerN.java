/*
 * Declares an empty abstract class that carries no state or behavior.
 */
package com.samsung.android.app.spage.news.ui.widget.util;

public abstract class EmptyMarkerN {
}

/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.samsung.android.app.spage.news.ui.widget.view;

public abstract class NewsWidgetViewBase {
}

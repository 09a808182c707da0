/*
 * Declares an empty abstract base class with no members of its own.
 */
package com.samsung.android.app.spage.news.ui.widget;

public abstract class WidgetStateBase {
}

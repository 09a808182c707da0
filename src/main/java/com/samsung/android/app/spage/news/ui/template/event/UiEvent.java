/*
 * Declares an empty marker interface that UI event types implement.
 */
package com.samsung.android.app.spage.news.ui.template.event;

public interface UiEvent {
}

/*
 * Defines one callback that receives a section's event data together with an Android Context to
 * act on.
 */
package com.samsung.android.app.spage.news.ui.template.event;

import android.content.Context;

import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData;

public interface ClickHandler {
    void handleClick(TemplateSectionEventData templateSectionEventData, Context context);
}

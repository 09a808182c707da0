/*
 * Holds two constant NewsBgColorEntity instances built once when the class loads. They share every
 * constructor argument except the fourth, and only the default one has a getter here.
 */
package com.samsung.android.app.spage.news.ui.today.view.compose.dailybriefing;

import com.samsung.android.app.spage.news.domain.color.entity.NewsBgColorEntity;

public abstract class DailyBriefingColors {
    public static final NewsBgColorEntity getBriefingDefaultColor() {
        return briefingDefaultColor;
    }

    public static final NewsBgColorEntity briefingDefaultColor =
            new NewsBgColorEntity("", 0, 0, 107374182, -328961, -328961, 0L);

    public static final NewsBgColorEntity briefingAccentColor =
            new NewsBgColorEntity("", 0, 0, -13813919, -328961, -328961, 0L);
}

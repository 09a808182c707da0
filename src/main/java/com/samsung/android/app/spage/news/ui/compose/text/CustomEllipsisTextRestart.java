/*
 * Holds one call's full argument list for CustomEllipsisText so the call can be replayed: the
 * constructor captures the fourteen values, and invoke passes them back in the same order with the
 * composer and force value it receives.
 */
package com.samsung.android.app.spage.news.ui.compose.text;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.samsung.android.app.spage.news.ui.common.widget.TextSizes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes the ellipsis text composable with its captured arguments when its scope restarts.
 */
public final class CustomEllipsisTextRestart implements Function2 {
    public final String text;
    public final int maxLines;
    public final Modifier modifier;
    public final TextSizes.Size style;
    public final TextStyle textStyle;
    public final long color;
    public final int overflow;
    public final String contentDescription;
    public final TextStyle secondaryStyle;
    public final boolean enabled;
    public final Function0 onClick;
    /**
     * changed, changed1 and defaults are bit masks that go to CustomEllipsisText unchanged on
     * every replay; nothing here recomputes them between restarts.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    /**
     * Stores each argument as given with no checks, so a null text, modifier or onClick reaches
     * CustomEllipsisText unchanged.
     */
    public CustomEllipsisTextRestart(String text, int maxLines, Modifier modifier, TextSizes.Size style,
            TextStyle textStyle, long color, int overflow, String contentDescription, TextStyle secondaryStyle,
            boolean enabled, Function0 onClick, int changed, int changed1, int defaults) {
        this.text = text;
        this.maxLines = maxLines;
        this.modifier = modifier;
        this.style = style;
        this.textStyle = textStyle;
        this.color = color;
        this.overflow = overflow;
        this.contentDescription = contentDescription;
        this.secondaryStyle = secondaryStyle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        return CustomEllipsisTextKt.CustomEllipsisText(text, maxLines, modifier, style, textStyle, color, overflow,
                contentDescription, secondaryStyle, enabled, onClick, changed, changed1, defaults,
                (Composer) composer, (Integer) force);
    }
}

package com.samsung.android.app.spage.news.ui.template.compose;

import androidx.compose.runtime.m1;
import androidx.compose.ui.text.g0;

import kotlin.jvm.functions.Function1;

/**
 * Captures an index, a title, a density object and two state objects as a one-argument function.
 */
public final class TemplateSectionLambda implements Function1 {
    public final int index;
    public final String title;
    public final androidx.compose.ui.unit.d_2 density;
    public final m1 state;
    public final androidx.compose.runtime.p1 scope;

    public TemplateSectionLambda(int index, String title, androidx.compose.ui.unit.d_2 density, m1 state, androidx.compose.runtime.p1 scope) {
        this.index = index;
        this.title = title;
        this.density = density;
        this.state = state;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object it) {
        // Casts the argument to g0 and forwards everything to
        // CardContentKt.TemplateSection$lambda$11$lambda$10, returning its result. A non-g0
        // argument throws ClassCastException.
        return CardContentKt.TemplateSection$lambda$11$lambda$10(index, title, density, state, scope, (g0) it);
    }
}

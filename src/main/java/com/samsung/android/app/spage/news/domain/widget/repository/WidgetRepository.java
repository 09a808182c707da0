package com.samsung.android.app.spage.news.domain.widget.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.a0;

public interface WidgetRepository {
    Object clearWidgets(Continuation continuation);

    Object deleteWidget(int i, Continuation continuation);

    Object fetchWidgets(Continuation continuation);

    boolean hasWidgets();

    /**
     * observeSettings and observeUpdates return a0, not Flow like observeWidgets; keep that type
     * when wiring callers.
     */
    a0 observeSettings();

    a0 observeUpdates();

    Flow observeWidgets();

    Object setWidgetSettings(boolean z, boolean z2, Continuation continuation);
}

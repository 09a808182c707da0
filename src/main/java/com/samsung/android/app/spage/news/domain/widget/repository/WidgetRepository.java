package com.samsung.android.app.spage.news.domain.widget.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface WidgetRepository {
    Object clearWidgets(Continuation continuation);

    Object deleteWidget(int i, Continuation continuation);

    Object fetchWidgets(Continuation continuation);

    boolean hasWidgets();

    /**
     * observeSettings returns a MutableStateFlow, not only a Flow like observeUpdates and
     * observeWidgets; keep that type when wiring callers.
     */
    MutableStateFlow<Boolean> observeSettings();

    Flow<String> observeUpdates();

    Flow<Boolean> observeWidgets();

    Object setWidgetSettings(boolean z, boolean z2, Continuation continuation);
}

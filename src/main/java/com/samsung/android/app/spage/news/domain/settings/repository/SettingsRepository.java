package com.samsung.android.app.spage.news.domain.settings.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface SettingsRepository {
    Object fetchSettings(Continuation continuation);

    Flow observeSettings();

    Flow observeUpdates();

    /**
     * Suspends; the whole update is carried by one int argument.
     */
    Object updateSettings(int i, Continuation continuation);
}

package com.samsung.android.app.spage.news.domain.push_activation.repository;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface PushActivationRepository {
    /**
     * setActivation and updateActivation both take one flag and suspend.
     */
    Object setActivation(boolean active, Continuation continuation);

    Object updateActivation(boolean active, Continuation continuation);

    Flow observeActivation();

    Flow observeStatus();
}

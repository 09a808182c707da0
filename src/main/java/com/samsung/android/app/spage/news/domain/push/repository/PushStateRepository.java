package com.samsung.android.app.spage.news.domain.push.repository;

import kotlinx.coroutines.flow.Flow;

/**
 * Read-only: every member is a flow, with no write or suspend calls.
 */
public interface PushStateRepository {
    Flow observeChannels();

    Flow observeMessages();

    Flow observeSettings();

    Flow observeTokenState();
}

package com.samsung.android.app.spage.common.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The account result of each auth response that the repository stores.
 */
internal class AccountResultFlow(
    private val upstream: Flow<AuthResponse?>,
    private val repository: SamsungAccountRepositoryImpl,
) : Flow<AccountResult> {
    override suspend fun collect(collector: FlowCollector<AccountResult>) {
        upstream.collect { collector.emit(repository.toAccountResult(it)) }
    }
}

/**
 * The signed-in account's data, or null while no result succeeds.
 */
internal class AuthResultFlow(
    private val upstream: Flow<AccountResult>,
) : Flow<SamsungAccountData?> {
    override suspend fun collect(collector: FlowCollector<SamsungAccountData?>) {
        upstream.collect { collector.emit((it as? AccountResult.Success)?.data) }
    }
}

/**
 * The auth response behind the signed-in account's data, or null while signed out.
 */
internal class AuthTokenFlow(
    private val upstream: Flow<SamsungAccountData?>,
    private val repository: SamsungAccountRepositoryImpl,
) : Flow<AuthResponse?> {
    override suspend fun collect(collector: FlowCollector<AuthResponse?>) {
        upstream.collect { collector.emit(if (it == null) null else repository.getAuthDataState().value) }
    }
}

/*
 * Builds the server value from the current system date, formatted as a local date-time string. The
 * key is the signed-in account's email, and both sources come from Koin.
 */
package com.samsung.android.app.spage.news.data.freeserver.repository

import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.domain.freeserver.repository.FreeServerRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

internal class FreeServerRepositoryImpl : FreeServerRepository, KoinComponent {
    private val systemRepository by inject<SystemRepository2>()
    private val account by inject<AccountRepository>()

    private val formatter by lazy { createFormatter() }

    /**
     * The date is turned into an Instant and rendered in the device's default zone. The result
     * follows the pattern below, with a single space between date and time, which is the space
     * FakeTimeRepository splits on.
     */
    override fun getServerUrl(): String =
        formatter.withZone(ZoneId.systemDefault()).format(systemRepository.getCurrentDate().toInstant())

    override fun getServerKey(): String = account.getUserEmail().ifEmpty { "" }

    companion object {
        private fun createFormatter() =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    }
}

package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDao
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDbItem
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import kotlinx.coroutines.flow.firstOrNull

/**
 * Description : allow to check if there is a need of synchronize legal consent of the device to the account.
 * Available only when Account is signIn
 */
class LegalConsentRepository(
    private val accountRepository: AccountRepository,
    private val legalDb: LegalConsentDao,
    private val systemRepository: SystemRepository2,
    private val appInfoRepository: AppInfoProvider
) {
    internal val logger = DebugLog("LegalRepositoryAccountSyncHelper")

    /**
     * It is a helper function allow
     * to check if there is a need of synchronization.
     *
     * Calls [onSyncRequest] with the latest consents of the device
     * only when the account has no PN consent history yet.
     */
    suspend fun syncLegalData(onSyncRequest: suspend (List<LegalConsentDbItem>) -> Unit) {

        val isSignIn = accountRepository.isLoggedIn
        if (!isSignIn) return

        val mcc = systemRepository.getMcc()

        // get consentHistory of de device
        val appVersion = appInfoRepository.getAppVersion()
        // Device rows are fetched by app version. Only consented rows for the current region are
        // kept.
        val consentHistoryDevice = legalDb.findByDid(appVersion)
            ?.filter { it.consented && mcc == it.countryCode }
        val isPnHistoryNotAvailable =
            consentHistoryDevice?.none { it.consentType == ConsentType.PN.key } ?: true
        // Sync proceeds only when the device holds a consented PN row for this region. A null
        // lookup also stops here.
        if (consentHistoryDevice == null || isPnHistoryNotAvailable) {
            logger.i("Device has no PN consent history --> skip sync")
            return
        }

        //Refresh account token
        accountRepository.refreshToken()
        // The token is refreshed first, and only the first value of the sign-in flow is read. A
        // missing account or empty guid ends the sync.
        val accountData = accountRepository.getSignInFlow().firstOrNull()
        val guid = accountData?.auth?.guid ?: ""
        if (accountData == null || guid.isEmpty()) {
            logger.i("failed to check up-sync legal [AccountDataFailed]")
            return
        }

        val consentHistoryGuid = legalDb.findByGuid(guid)
        val pnHistoryGuid = consentHistoryGuid
            ?.firstOrNull { it.consentType == ConsentType.PN.key && it.consented && mcc == it.countryCode }
        // If the account already has a consented PN row for this region, nothing is sent.
        if (pnHistoryGuid != null) {
            logger.i("Device has account consent history ${consentHistoryGuid.size} skip")
            return
        }

        // One result per consent type, each the newest consented device row for the region. For
        // example, PN rows at 100 and 200 yield the one at 200.
        val typeList = consentHistoryDevice.map { it.consentType }.toHashSet()
        val result = typeList.mapNotNull { type ->
            findLatestConsent(consentHistoryDevice, type, mcc)
        }

        if (result.isNotEmpty()) {
            logger.i("Up-Sync legal data ${result.joinToString(",") { it.consentType }}")
            onSyncRequest(result)
        }
    }

    fun findLatestConsent(
        list: List<LegalConsentDbItem>?,
        type: String,
        mcc: String
    ): LegalConsentDbItem? {
        // A null list yields null. Sorting returns a new list, so the caller's order is untouched.
        if (list == null) return null
        return list
            .sortedWith(ConsentTimestampComparator())
            .firstOrNull { it.consentType == type && it.countryCode == mcc && it.consented }
    }

    // newest timestamp first
    private class ConsentTimestampComparator : Comparator<LegalConsentDbItem> {
        override fun compare(o1: LegalConsentDbItem, o2: LegalConsentDbItem): Int {
            // The arguments are swapped so larger timestamps sort first.
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }
}

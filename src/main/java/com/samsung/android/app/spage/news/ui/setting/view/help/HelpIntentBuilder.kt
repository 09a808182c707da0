/*
 * Builds the intents and support-site URLs that the help screen opens. Account and system
 * repositories come from Koin through lazy injection, so each is resolved on first use and needs a
 * registered definition by then. getHelpUrl builds an https URL whose query carries country,
 * target page path, lowercased language tag (en-US becomes en-us), device model, the account email
 * only when signed in, and mobile country code. createIntent builds a VIEW intent for a voc
 * contact-us URI that carries the app name and the caller's package name.
 */
package com.samsung.android.app.spage.news.ui.setting.view.help

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

internal class HelpIntentBuilder : KoinComponent {
    /**
     * Resolved lazily on the first getHelpUrl call, not when the builder is constructed.
     */
    private val accountRepository: AccountRepository by inject()

    /**
     * Supplies the country code, model name and mcc query values.
     */
    private val systemRepository: SystemRepository2 by inject()

    /**
     * The support site's pages that the help menu opens.
     */
    enum class HelpUrlType(val path: String) {
        // Each path travels as the targetUrl query value, which Uri.Builder percent-encodes, for
        // example /faq/searchFaq.do becomes %2Ffaq%2FsearchFaq.do.
        Faq("/faq/searchFaq.do"),
        ContactUs("/ticket/createQuestionTicket.do"),
        MyQuestion("/ticket/searchTicketList.do"),
    }

    /**
     * Opens the feedback app's contact-us page for this app.
     */
    fun createIntent(context: Context, appName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs")).apply {
            putExtra("appName", appName)
            // The package name comes from the context passed in, not from a fixed value.
            putExtra("packageName", context.packageName)
        }

    /**
     * The support site's page of the given type, for this device, country, language and account.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getHelpUrl(context: Context?, type: HelpUrlType): String =
        Uri.Builder()
            .scheme("https")
            .authority("support.vendor.example")
            .path("/csweb/auth/gosupport.do")
            .appendQueryParameter("_common_country", systemRepository.getCountryCode())
            .appendQueryParameter("targetUrl", type.path)
            .appendQueryParameter("_common_lang", Locale.getDefault().toLanguageTag().lowercase())
            .appendQueryParameter("dvcModelCd", systemRepository.getModelName())
            .apply {
                // Signed out, the query goes straight from dvcModelCd to mcc with no account
                // parameter.
                if (accountRepository.isLoggedIn()) {
                    appendQueryParameter("saccountID", accountRepository.userEmail)
                }
            }
            .appendQueryParameter("mcc", systemRepository.getMcc())
            .build()
            .toString()
}

/*
 * Builds the intents this app sends to the account service for settings, consent, sign-in, tokens
 * and profile pages. Several builders pick the action or package from the installed account app's
 * version code or the platform level. The others hard-code the package and add the caller's values
 * as extras. None of them starts anything; callers send the returned intent.
 */
package com.samsung.android.app.spage.common.account.util

import android.content.Context
import android.content.Intent
import android.os.Build
import com.samsung.android.app.spage.common.account.SamsungAccountConsentType
import com.samsung.android.app.spage.common.account.constant.AccountSettingsType

/**
 * Utility object responsible for creating intents related to Samsung account settings and consent.
 */
internal object SamsungAccountIntents {
    /**
     * Creates an intent to open Samsung account settings.
     */
    fun createSettingsIntent(context: Context): Intent =
        Intent().apply {
            // Version codes at or below the threshold fall back to the older mobile service
            // action. This includes a missing package, which reads as 0.
            action =
                if (AccountVersionUtils.isVersionAbove42(context)) {
                    "com.samsung.android.samsungaccount.action.OPEN_SASETTINGS"
                } else {
                    "com.samsung.android.mobileservice.action.ACTION_OPEN_SASETTINGS"
                }
        }

    /**
     * Creates an intent to request consent agreement.
     */
    fun createConsentIntent(
        appId: String,
        accessToken: String,
        applicationRegion: String,
        appVersion: String,
        type: SamsungAccountConsentType?,
        language: String?,
        region: String?,
    ): Intent =
        Intent().apply {
            action = "com.samsung.android.samsungaccount.action.REQUEST_CONSENT_AGREEMENT"
            putExtra("client_id", appId)
            putExtra("access_token", accessToken)
            putExtra("app_version", appVersion)
            putExtra("application_region", applicationRegion)
            // Optional values are added only when non-null, so the receiver sees these keys as
            // absent rather than null.
            type?.let { putExtra("type", it.value) }
            language?.let { putExtra("language", it) }
            region?.let { putExtra("region", it) }
        }

    /**
     * Creates an intent to request service from Samsung account.
     */
    fun createRequestServiceIntent(): Intent =
        Intent().apply {
            action = "com.msc.action.samsungaccount.REQUEST_SERVICE"
            // Targets an explicit component, so only that service class can receive the intent.
            setClassName(
                "com.osp.app.signin",
                "com.msc.sa.service.RequestService",
            )
        }

    /**
     * Creates an intent to open Samsung account WebView.
     */
    fun createMarketingIntent(
        settingsType: AccountSettingsType = AccountSettingsType.MARKETING_OPTION,
    ): Intent =
        Intent().apply {
            action = "com.samsung.android.mobileservice.action.ACTION_WEBVIEW_WITHOUT_PASSWORD_EXTERNAL"

            // Matches getSamsungAccountPackage for Q and above. On every older level it falls back
            // to the mobile service package, including below O, where that helper returns an empty
            // name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setPackage("com.osp.app.signin")
            } else {
                setPackage("com.samsung.android.mobileservice")
            }

            putExtra(
                "uri",
                settingsType.uri,
            )
        }

    /**
     * Creates an intent to request an access token.
     */
    fun createAccessTokenIntent(clientId: String): Intent =
        Intent().apply {
            action = "com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN"
            setPackage("com.osp.app.signin")
            putExtra("client_id", clientId)
        }

    fun createSignInPopupIntent(clientId: String) =
        Intent().apply {
            action = "com.msc.action.samsungaccount.SIGNIN_POPUP"
            setPackage("com.osp.app.signin")
            putExtra("client_id", clientId)
        }

    /**
     * Branch order matters here. Any code that passes the first threshold also passes the second,
     * so checking the second first would hide the first branch. With no package installed the
     * version is 0, and general system settings open.
     */
    fun createPersonalInfoIntent(context: Context): Intent =
        when {
            AccountVersionUtils.isVersionAtLeast11(context) -> {
                Intent("com.samsung.android.samsungaccount.action.OPEN_PERSONAL_INFORMATION")
            }

            AccountVersionUtils.isVersionAbove42(context) -> {
                Intent("com.samsung.android.samsungaccount.action.OPEN_SASETTINGS")
            }

            else -> {
                Intent("android.settings.SETTINGS")
            }
        }
}

package com.samsung.android.app.spage.common.account

/** The request facts of a device with no account signed in, for the tests that build the account source. */
object SignedOutAccountInfo : AccountInfo {
    override fun getAccessToken() = ""
    override fun getApiServerUrl() = ""
    override fun getConsentType() = SamsungAccountConsentType.PN
    override fun getCountryCode() = "US"
    override fun getLoginId() = ""
    override fun getRefreshToken() = ""
    override fun getUserId() = ""
}

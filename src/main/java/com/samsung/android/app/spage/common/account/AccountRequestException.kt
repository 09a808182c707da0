package com.samsung.android.app.spage.common.account

/**
 * A request to the account service that could not be made or answered (no network, no
 * registration, a reply that doesn't convert).
 */
class AccountRequestException(val errorMessage: String) : Exception(errorMessage)

/*
 * Holds the outcome of an account lookup as one of three cases. Each case renders a log string,
 * and success passes its data string through separator().
 */
package com.samsung.android.app.spage.common.account

import com.samsung.android.app.spage.common.util.debug.separator

sealed class AccountResult {
    object NotInitialized : AccountResult()

    data class Success(val data: SamsungAccountData) : AccountResult()

    data class Failure(val error: AccountException) : AccountResult()

    override fun toString(): String =
        when (this) {
            is NotInitialized -> "NotInitialized"
            is Success -> "Success [data=${data.toString().separator()}]"
            is Failure -> "Failure [error=$error]"
        }
}

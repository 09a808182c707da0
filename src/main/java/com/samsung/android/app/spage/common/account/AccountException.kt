/*
 * Sealed set of account failures, each carrying a code and a message; a when over AccountException
 * must cover all three subclasses. Subclasses pass their own code and message up to the base
 * constructor, so baseExceptionCode always equals exceptionCode.
 */
package com.samsung.android.app.spage.common.account

sealed class AccountException(val baseExceptionCode: String, val baseExceptionMessage: String) : Exception() {
    data class NeedVerificationException(
        override val exceptionCode: String,
        override val exceptionMessage: String,
    ) : AccountException(exceptionCode, exceptionMessage) {
        override fun toString(): String = "NeedVerification(exceptionCode=$exceptionCode, exceptionMessage=$exceptionMessage)"
    }

    /**
     * Both defaults are the birthday code itself, so message reads "exceptionCode [X],
     * exceptionMessage[X]" with the same X.
     */
    data class NeedBirthdayUpdateException(
        override val exceptionCode: String = AccessTokenErrorCode.NEED_TO_UPDATE_BIRTHDAY.code,
        override val exceptionMessage: String = AccessTokenErrorCode.NEED_TO_UPDATE_BIRTHDAY.code,
    ) : AccountException(exceptionCode, exceptionMessage) {
        override fun toString(): String = "NeedToUpdateBirthday(exceptionCode=$exceptionCode, exceptionMessage=$exceptionMessage)"
    }

    data class UnavailableException(
        override val exceptionCode: String,
        override val exceptionMessage: String,
    ) : AccountException(exceptionCode, exceptionMessage) {
        /**
         * Replaces the data-class toString so logs show this label instead of the class name.
         */
        override fun toString(): String = "CannotUseSamsungNews(exceptionCode=$exceptionCode, exceptionMessage=$exceptionMessage)"

        companion object {
            /**
             * Shared instance built once in the companion, using the no-response code as both code
             * and message.
             */
            val DEFAULT =
                UnavailableException(
                    AccessTokenErrorCode.NO_RESPONSE.code,
                    AccessTokenErrorCode.NO_RESPONSE.code,
                )
        }
    }

    abstract val exceptionCode: String
    abstract val exceptionMessage: String
    /**
     * Built from the abstract properties at each read, so Exception.message always shows the
     * subclass's code and message.
     */
    override val message: String
        get() = "exceptionCode [$exceptionCode], exceptionMessage[$exceptionMessage]"
}

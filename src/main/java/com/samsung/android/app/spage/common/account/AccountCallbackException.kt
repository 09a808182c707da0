/*
 * Defines a throwable that carries an account callback's error code and message.
 */
package com.samsung.android.app.spage.common.account

/**
 * Every instance shares one fixed Throwable message, so the details are only in errorCode and
 * errorMessage.
 */
open class AccountCallbackException(val errorCode: String, val errorMessage: String) : Throwable("SACallbackException")

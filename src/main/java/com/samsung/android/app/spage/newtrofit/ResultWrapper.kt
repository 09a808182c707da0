/*
 * Sealed, covariant base for wrapped results of type T, kept from shrinking by @Keep.
 */
package com.samsung.android.app.spage.newtrofit

import androidx.annotation.Keep

@Keep
sealed class ResultWrapper<out T>

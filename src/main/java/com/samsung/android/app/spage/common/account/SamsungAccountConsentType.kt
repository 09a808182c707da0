/*
 * Enumerates two consent types, each carrying its own name as its string value.
 */
package com.samsung.android.app.spage.common.account

import androidx.annotation.Keep

@Keep
enum class SamsungAccountConsentType(val value: String) {
    PN("PN"),
    MKT("MKT")
}

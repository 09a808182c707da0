package com.samsung.android.app.spage.news.data.onboarding.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * consentId is the only key. The timestamp defaults to object creation time, and the repository
 * orders consents by it.
 */
@Entity(tableName = "LEGAL_CONSENT")
data class LegalConsentDbItem(
    @PrimaryKey
    val consentId: String,
    val consentType: String,
    val consented: Boolean,
    val guid: String,           // check if (guid == guid)
    val deviceId: String,       // check if (deviceId == appVersion)
    val countryCode: String,    // check if (countryCode == mcc)
    val extra: String = "",
    val extra2: String = "",
    val timestamp: Long = System.currentTimeMillis()
)

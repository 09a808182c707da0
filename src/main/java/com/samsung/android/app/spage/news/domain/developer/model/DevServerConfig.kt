/*
 * Carries developer server and device overrides in which every field is nullable, so any one can
 * be left unset; @Keep stops shrinking tools from removing or renaming the class.
 */
package com.samsung.android.app.spage.news.domain.developer.model

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment

@Keep
data class DevServerConfig(
    val serverType: ServerEnvironment?,
    val model: String?,
    val versionCode: String?,
    val salesCode: String?,
    val simCountryCode: String?,
    val mcc: String?,
    val networkCountryCode: String?,
    val cscCountryCode: String?,
    val localeLanguage: String?,
    val localeCountry: String?,
    val hashedImei: String?,
    val oneUiVersion: Int?
)

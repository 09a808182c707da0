/*
 * Holds the mandatory, recommended and latest version numbers from a version check, plus a result
 * code that defaults to 0.
 */
package com.samsung.android.app.spage.news.ui.appupdate

import androidx.annotation.Keep

class UpdateVersionCheckApiSpec {

    @Keep
    data class UpdateVersionResult(
        var mandatoryVersion: Int,
        var recommendVersion: Int,
        var latestVersion: Int,
        var resultCode: Int = 0,
    )

}

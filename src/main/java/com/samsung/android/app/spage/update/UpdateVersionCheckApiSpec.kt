/*
 * Models an update version check result as mandatory, recommended and latest versions plus a
 * result code.
 */
package com.samsung.android.app.spage.update

import androidx.annotation.Keep
import com.samsung.android.app.spage.util.AgeRatingResources

class UpdateVersionCheckApiSpec {

    /**
     * Version defaults come from defaultVersion(), called again for each construction; resultCode
     * defaults to 0.
     */
    @Keep
    data class UpdateVersionResult(
        var mandatoryVersion: Int = AgeRatingResources.holder.defaultVersion(),
        var recommendVersion: Int = AgeRatingResources.holder.defaultVersion(),
        var latestVersion: Int = AgeRatingResources.holder.defaultVersion(),
        var resultCode: Int = 0)
}

/*
 * Holds the integer constants for policy versions, agreement states and consent levels, each group
 * typed by an IntDef annotation for lint checks, and picks a policy version from a country code.
 */
package com.samsung.android.weather.api.policy

import androidx.annotation.IntDef
import androidx.annotation.Keep
import java.util.Locale

@Keep
object UserPolicyConstant {

    @Keep
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(PolicyVersion.GLOBAL, PolicyVersion.KOR)
    annotation class PolicyVersion {
        /**
         * CHN and JPN share GLOBAL's value 2, so they pass the IntDef check even though only
         * GLOBAL and KOR are listed.
         */
        companion object {
            const val GLOBAL = 2
            const val CHN = 2
            const val JPN = 2
            const val KOR = 3
        }
    }

    @Keep
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(Agreement.DENY, Agreement.ALLOW)
    annotation class Agreement {
        companion object {
            const val DENY = 0
            const val ALLOW = 1
        }
    }

    @Keep
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(CONSENT_NONE, CONSENT_ADULT, CONSENT_KIDS)
    annotation class Permission {
        companion object
    }

    @Keep
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(CONSENT_NONE, CONSENT_ADULT, CONSENT_KIDS)
    annotation class Charge {
        companion object
    }

    const val CONSENT_NONE: Int = 0
    const val CONSENT_ADULT: Int = 1
    const val CONSENT_KIDS: Int = 2

    /**
     * Exact, case-sensitive match on the country string: "KR" gives 3, while "JP", "CN", "US" and
     * lowercase "kr" all give 2.
     */
    fun getPnVersion(countryCode: String): Int = when (countryCode) {
        Locale.KOREA.country -> PolicyVersion.KOR
        Locale.JAPAN.country -> PolicyVersion.JPN
        Locale.CHINA.country -> PolicyVersion.CHN
        else -> PolicyVersion.GLOBAL
    }

}

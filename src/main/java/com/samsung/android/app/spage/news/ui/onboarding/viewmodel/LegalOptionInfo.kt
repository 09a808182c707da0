/*
 * Pairs a ConsentType with whether accepting it is mandatory and whether it starts checked;
 * toString prints the mandatory flag under a shorter label.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType

data class LegalOptionInfo(
    val type: ConsentType,
    val isMandatory: Boolean,
    val isPreChecked: Boolean
) {
    override fun toString(): String {
        return "LegalOptionInfo(type=$type, mandatory=$isMandatory, isPreChecked=$isPreChecked)"
    }
}

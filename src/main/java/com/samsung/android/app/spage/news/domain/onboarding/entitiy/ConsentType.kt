package com.samsung.android.app.spage.news.domain.onboarding.entitiy

/**
 * The consents and options of the onboarding. key is the legal document's type in the config
 * server's legal map (empty for the options that have no document); it is also the type sent in
 * an agreement and stored with a consent.
 */
enum class ConsentType(val key: String) {
    TNC("TNC"),
    PN("PN"),
    AGE(""),
    PERSONAL_NEWS_ADS(""),
    AD_CONSENT(""),
    BREAKING_NEWS(""),
    EDITORS_PICK(""),
    INTERACTIVE_NOTIFICATION(""),
    ;

    companion object {
        fun fromName(name: String): ConsentType? = entries.find { it.name == name }
    }
}

package com.samsung.android.app.spage.news.domain.gatekeeper.entity

/**
 * The privacy actions that the gatekeeper service reports for an account and device; [value] is
 * the service's eventType, and the developer settings store it as the event's label.
 */
enum class GateKeeperEvent(private val value: String) {
    NONE(""),
    RIGHT_TO_ERASURE("RIGHT_TO_ERASURE"),
    RIGHT_TO_RESTRICT_PROCESSING("RIGHT_TO_RESTRICT_PROCESSING"),
    GATEKEEPER_WITHDRAW("GATEKEEPER_WITHDRAW"),
    ;

    fun getValue(): String = value

    fun label(): String = value

    companion object {
        /** The event of a service eventType; null for an empty or unknown one. */
        fun fromValue(eventType: String?): GateKeeperEvent? =
            entries.firstOrNull { it != NONE && it.value == eventType }

        /** The event of a stored label or name; null for an unknown one. */
        fun fromString(label: String?): GateKeeperEvent? =
            entries.firstOrNull { it.value == label || it.name == label }
    }
}

/*
 * Holds one analytics event as a Gson-serializable record, with each property mapped to a
 * snake_case JSON key through @SerializedName. describe renders the fields as multi-line debug
 * text. It uses the itemType predicates at the end of the class to choose which fields to print
 * and how to check each one. The String and Int extension helpers turn each value into its own
 * text or an ERROR or MAYBE ERROR marker. Event name, zone, timestamp, session, edition and
 * consent are fixed, while most slot and item fields are var and can be reassigned after
 * construction.
 */
package com.samsung.android.app.spage.news.common.analytics.ureca

import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.news.domain.common.entity.SectionType

/**
 * Only custom6 has a default, so every other field must be passed to the constructor; userId and
 * displayTime are the only nullable fields.
 */
data class UrecaSpec(
    @SerializedName("event_name")
    val eventName: String,

    @SerializedName("display_zone")
    val displayZone: String,

    @SerializedName("timestamp")
    val timestamp: String,

    @SerializedName("session_id")
    val sessionId: String,

    @SerializedName("edition")
    val edition: String,

    @SerializedName("user_id")
    var userId: String?,

    @SerializedName("slot_title")
    var slotTitle: String,

    @SerializedName("slot_type")
    var slotType: String,

    @SerializedName("slot_description")
    var slotDescription: String,

    @SerializedName("slot_position")
    var slotPosition: Int,

    @SerializedName("section_id")
    var sectionId: String,

    @SerializedName("item_position")
    var itemPosition: Int,

    @SerializedName("item_type")
    var itemType: String,

    @SerializedName("item_id")
    var itemId: String,

    @SerializedName("item_title")
    var itemTitle: String,

    @SerializedName("tcf_consent_yn")
    val tcfConsentYN: String,

    @SerializedName("item_publisher")
    var itemPublisher: String,

    @SerializedName("category_id")
    var categoryId: String,

    @SerializedName("rcu_id")
    var rcuId: String,

    @SerializedName("pc_algo_id")
    var pcAlgoId: String,

    @SerializedName("algo_id")
    var algoId: String,

    @SerializedName("test_id")
    var testId: String,

    @SerializedName("segment_id")
    var segmentId: String,

    @SerializedName("loopback")
    var loopback: String,

    @SerializedName("display_time")
    var displayTime: Long?,

    @SerializedName("item_program_id")
    var itemProgramId: String,

    @SerializedName("item_program_title")
    var itemProgramTitle: String,

    @SerializedName("push_segment")
    var pushSegment: String,

    @SerializedName("topic_id")
    var topicId: String,

    @SerializedName("topic_label")
    var topicLabel: String,

    @SerializedName("poll_id")
    var pollId: String,

    @SerializedName("poll_option")
    var pollOption: String,

    @SerializedName("profile_id")
    var profileId: String,

    @SerializedName("calendar_count")
    var calendarCount: String,

    /** Free field of the event: a like's thumb state. */
    @SerializedName("custom6")
    val custom6: String = "",
) {

    /**
     * Builds a readable summary of this spec for debugging, marking fields whose
     * values look wrong for the current item type with ERROR markers.
     */
    fun describe(tabName: String): String {
        // Starts with the header and the fields printed for every item type; each later step
        // appends one more line that begins with a newline.
        var msg = """[ start ] tabName($tabName) / displayZone($displayZone) / eventName($eventName)
            slotTitle : ${slotTitle.orDefault()}
            slotType : ${slotType.orDefault()}
            slotPosition : ${slotPosition.positionOrError()}
            sectionId : ${sectionId.orDefault()}
            timestamp : ${timestamp.orDefault()}
            itemType : ${itemType.orDefault()}
        """.trimIndent()

        // For text-like types, an empty slotDescription prints the given hint instead of the
        // generic error text.
        if (isTextOrBanner()) {
            msg = "$msg\nslotDescription : ${slotDescription.orDefault("ERROR if section description is exist")}"
        }
        // Sponsored and banner items skip the recommendation IDs; for other types an empty ID is
        // only flagged as MAYBE ERROR.
        if (!isSponsoredOrBanner()) {
            msg = "$msg\nrcuId : ${rcuId.orMaybeError()} / pcAlgoId : ${pcAlgoId.orMaybeError()} / algoId : ${algoId.orMaybeError()}"
        }

        // The two helpers flag opposite ranges: itemPosition 0 prints "0" for a "text" item but
        // "ERROR (0)" for a "ranking" item.
        msg = msg + if (isTextOrProfile()) "\nitemPosition : ${itemPosition.positionOrError()}" else
            "\nitemPosition : ${itemPosition.nonNegativeOrError()}"

        // Types in isTextBased need a non-empty itemId; any other type expects it empty, so a
        // "poll" with itemId "42" prints "ERROR (must be empty) 42".
        msg = msg + if (isTextBased()) "\nitemId : ${itemId.orDefault()}" else "\nitemId : ${itemId.emptyOrError()}"

        // When showsItemTitle is true, itemTitle is expected to be empty; otherwise an empty title
        // is reported as an error.
        if (showsItemTitle()) {
            msg = msg + "\nitemTitle : ${itemTitle.emptyOrError()}"
        } else {
            msg = msg + "\nitemTitle : ${itemTitle.orDefault()}"
        }
        msg = "$msg\ntcfConsentYN : $tcfConsentYN"
        // Adds type-specific fields by exact string match on itemType; any unlisted type adds
        // nothing here.
        when (itemType) {
            "calendar" -> {
                msg = "$msg\ncalendarCount : ${calendarCount.orDefault()}"
            }

            "poll" -> {
                msg = "$msg\npollId : ${pollId.orDefault()}"
                msg = "$msg\npollOption : ${pollOption.orDefault()}"
            }

            "text", "breaking" -> {
                msg = "$msg\ncategoryId : ${categoryId.orDefault()}"
                msg = "$msg\nitemPublisher : ${itemPublisher.orDefault()}"
                if (slotType == SectionType.QuickPoll.value) {
                    msg = "$msg\npollId : ${pollId.orDefault()}"
                    msg = "$msg\npollOption:${pollOption.orDefault()}"
                } else if (slotType == SectionType.TrendingTopics.value) {
                    msg = "$msg\ntopicId : ${topicId.orDefault()}"
                    msg = "$msg\ntopicLabel : ${topicLabel.orDefault()}"
                }
            }

            "candidate_profile" -> {
                msg = "$msg\nprofileId : ${profileId.orDefault()}"
            }
        }
        // testId, segmentId and loopback are printed as they are, with no check, so an empty value
        // leaves nothing after its colon.
        msg =
            "$msg\n[ end ] testId : $testId / segmentId : $segmentId / loopback : $loopback"
        return msg
    }

    // An empty receiver falls back first to defaultValue and then to the generic error, so
    // "".orDefault() gives "ERROR (must be not empty)". Because these helpers are members, they
    // can only be called inside this class or with an instance in scope.
    fun String.orDefault(defaultValue: String? = null) = takeIf { it.isNotEmpty() } ?: defaultValue ?: "ERROR (must be not empty)"
    fun String.orMaybeError() = takeIf { it.isNotEmpty() } ?: "MAYBE ERROR"
    fun Int.positionOrError() = if (this < 0) "ERROR ($this)" else "$this"
    fun String.emptyOrError() = if (this.isNotEmpty()) "ERROR (must be empty) $this" else this
    fun Int.nonNegativeOrError() = if (this >= 0) "ERROR ($this)" else "$this"
    fun isTextBased(): Boolean =
        itemType == "text" || itemType == "breaking" || itemType == "sponsored" || itemType == "banner" || itemType == "channel"

    fun isTextOrProfile(): Boolean =
        itemType == "text" || itemType == "breaking" || itemType == "sponsored" || itemType == "candidate_profile" || itemType == "channel"

    fun isTextOrBanner(): Boolean =
        itemType == "text" || itemType == "breaking" || itemType == "sponsored" || itemType == "banner" || itemType == "channel"

    // Lists the item types whose itemTitle describe expects to be empty.
    fun showsItemTitle(): Boolean =
        itemType == "ranking" || itemType == "calendar" || itemType == "president_poll" || itemType == "sponsored" || itemType == "banner"

    // Lists the item types for which describe omits the rcuId, pcAlgoId and algoId line.
    fun isSponsoredOrBanner(): Boolean =
        itemType == "sponsored" || itemType == "banner"
}

/*
 * Holds one quick poll as a feed section item of type QuickPoll: its question, options, the user's
 * choice and its time window. The section id and name default to the poll id and topic title, and
 * the slot title copies the section name. userChoice is an index into pollOptions, and NOT_VOTED
 * means no vote was cast.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds

@Keep
data class PollData(
    val topicId: String,
    val topicTitle: String,
    val pollId: String,
    val pollQuestion: String,
    val pollOptions: List<PollOption>,
    val userChoice: Int = NOT_VOTED,
    val startDateTime: String,
    val endDateTime: String,
    val showVoteCount: Boolean,
    override val sectionId: String = pollId,
    override val sectionName: String = topicTitle,
    override var slotPosition: Int = -1,
    override val urecaIds: UrecaIds = UrecaIds()
) : SectionItem2() {
    override val sectionType: SectionType = SectionType.QuickPoll
    override val slotTitle: String = sectionName
    override val slotType: String = sectionType.key()
    override val itemPosition: Int = -1
    override val itemType: String = ""
    override val itemId: String = pollId
    override val itemTitle: String = ""
    override val itemProgramId: String = ""
    override val itemProgramTitle: String = ""
    override val itemPublisher: String = ""
    override val categoryId: String = ""

    /**
     * Gives the chosen option's text, or an empty string when userChoice is NOT_VOTED or is not
     * below pollOptions.size. For example, with 2 options and userChoice 2 the result is empty.
     */
    val userChoiceString: String
        get() {
            var choiceStr = ""
            if (userChoice != NOT_VOTED && pollOptions.isNotEmpty()) {
                if (pollOptions.size > userChoice) {
                    choiceStr = pollOptions[userChoice].text
                }
            }
            return choiceStr
        }

    companion object {
        const val NOT_VOTED = -1
    }
}

package com.samsung.android.app.spage.player

/** Lambda for latest-content message (second occurrence). */
internal object MoveToNextLatestMessageSecond : () -> String {
    /**
     * This text is identical to the text in MoveToNextLatestMessage.
     */
    override fun invoke(): String = "moveToNext but latest content."
}

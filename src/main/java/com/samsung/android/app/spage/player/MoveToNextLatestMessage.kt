package com.samsung.android.app.spage.player

/** Lambda for latest-content message. */
internal object MoveToNextLatestMessage : () -> String {
    /**
     * Returns fixed text; the string is produced only when invoked.
     */
    override fun invoke(): String = "moveToNext but latest content."
}

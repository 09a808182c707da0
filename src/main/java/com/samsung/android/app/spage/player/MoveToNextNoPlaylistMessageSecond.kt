package com.samsung.android.app.spage.player

/** Lambda for no-playlist message (second occurrence). */
internal object MoveToNextNoPlaylistMessageSecond : () -> String {
    /**
     * This text is identical to the text in MoveToNextNoPlaylistMessage.
     */
    override fun invoke(): String = "moveToNext but no playlist."
}

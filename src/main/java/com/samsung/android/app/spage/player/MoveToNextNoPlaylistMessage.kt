package com.samsung.android.app.spage.player

/** Lambda for no-playlist message. */
internal object MoveToNextNoPlaylistMessage : () -> String {
    /**
     * Returns the same fixed text on every call and reads no state.
     */
    override fun invoke(): String = "moveToNext but no playlist."
}

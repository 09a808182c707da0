package com.samsung.android.app.spage.news.domain.buildconfig

/**
 * Interface for a fun that checks if a certain build flag is enabled.
 *
 * The companion object [BuildFlagHolder] is the shared instance; it delegates to a handler
 * that is set through [BuildFlagHolder.setHandler].
 */
fun interface BuildFlagProvider {

    /**
     * Checks if a certain flag (determined by concrete implementations) is enabled or not.
     */
    fun isEnabled(): Boolean

    /**
     * Keeps a single [BuildFlagProvider] handler and delegates to it.
     * Reports the flag as disabled while no handler is set.
     */
    companion object BuildFlagHolder : BuildFlagProvider {
        private var handler: BuildFlagProvider? = null
        override fun isEnabled() = handler?.isEnabled() ?: false

        /**
         * Replaces any earlier handler, so the last call wins; nothing resets it back to null.
         */
        fun setHandler(handler: BuildFlagProvider) {
            this.handler = handler
        }
    }
}

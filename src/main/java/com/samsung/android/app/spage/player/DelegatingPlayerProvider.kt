package com.samsung.android.app.spage.player

/** Lambda provider that simply delegates to a [PlayerHandle] provider. */
internal class DelegatingPlayerProvider(
    private val provider: () -> PlayerHandle,
) : () -> PlayerHandle {
    /**
     * Nothing is cached; the wrapped provider runs again on every invoke.
     */
    override fun invoke(): PlayerHandle = provider()
}

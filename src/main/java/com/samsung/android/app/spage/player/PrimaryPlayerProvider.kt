package com.samsung.android.app.spage.player

/** Lambda that returns the primary [PlayerSource] from a factory. */
internal class PrimaryPlayerProvider(
    private val factoryProvider: () -> PlayerSourceFactory,
) : () -> PlayerSource {
    /**
     * The factory is fetched anew on each call, then asked for primary().
     */
    override fun invoke(): PlayerSource = factoryProvider().primary()
}

package com.samsung.android.app.spage.player

/** Lambda that returns a secondary [PlayerSource] from a factory. */
internal class SecondaryPlayerProvider(
    private val factoryProvider: () -> PlayerSourceFactory,
) : () -> PlayerSource {
    /**
     * The factory is fetched anew on each call, then asked for secondary().
     */
    override fun invoke(): PlayerSource = factoryProvider().secondary()
}

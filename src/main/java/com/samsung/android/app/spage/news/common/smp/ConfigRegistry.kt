/*
 * Maps each given push handler by its channel id for lookup; with duplicate ids, the handler
 * passed last wins.
 */
package com.samsung.android.app.spage.news.common.smp

class ConfigRegistry(
    vararg configs: PushMessageHandler,
) {
    private val configMap =
        mutableMapOf<String, PushMessageHandler>().apply {
            configs.forEach { handler ->
                put(handler.getChannelId(), handler)
            }
        }

    private val lazyConfigs by lazy {
        configMap
    }

    val configs get() = lazyConfigs
}

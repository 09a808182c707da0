package com.facebook.rebound.common

/**
 * The rows of a toast list, by ToastListAdapter's view type: with the level badge or with the tag
 * in its place, each as a middle row or as the last one.
 */
enum class ToastViewType(val viewType: Int) {
    LOG_LEVEL(0), LOG(1), LAST_LOG_LEVEL(2), LAST_LOG(3),
}

/*
 * Listens for a hide-publisher result from child fragments and passes the publisher id and name to
 * the callback, but only when the result is confirmed positive.
 */
package com.samsung.android.app.spage.news.ui.template.util

import androidx.fragment.app.Fragment

fun Fragment.registerPublisherHideListener(doHidePublisher: (String, String) -> Unit) {
    childFragmentManager.setFragmentResultListener(
        "KEY_NEWS_HIDE_PUBLISHER",
        this,
    ) { _, bundle ->
        val publisherId = bundle.getString("publisher_id")
        val publisherName = bundle.getString("publisher_name")

        // A negative result, or one missing either string, is ignored without calling the
        // callback.
        if (bundle.getBoolean("is_positive")) {
            if (publisherId != null && publisherName != null) {
                doHidePublisher.invoke(publisherId, publisherName)
            }
        }
    }
}

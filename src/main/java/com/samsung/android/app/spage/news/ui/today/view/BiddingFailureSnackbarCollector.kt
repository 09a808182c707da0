/*
 * Shows a Snackbar on the fragment's root view for each non-null bidding result, naming its ad
 * type, keyword and error; null values are skipped.
 */
package com.samsung.android.app.spage.news.ui.today.view

import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.news.domain.adservice.entity.AdBiddingResult
import kotlinx.coroutines.flow.FlowCollector

class BiddingFailureSnackbarCollector(public final val fragment: BaseNewsFragment) : FlowCollector<AdBiddingResult?> {
    override suspend fun emit(value: AdBiddingResult?) {
        if (value != null) {
            val messasge: String = "bidding failure " + value.adType + "_" + value.keyword + "\n" + value.error
            // A duration of -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(fragment.dataBinding.root, messasge, -1).show()
        }
    }
}

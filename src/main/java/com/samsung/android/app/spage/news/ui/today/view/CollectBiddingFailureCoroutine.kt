/*
 * Shows every ad state result from the ad view model as a bidding-failure Snackbar.
 */
package com.samsung.android.app.spage.news.ui.today.view

suspend fun BaseNewsFragment.collectBiddingFailure() {
    adViewModel.observeAdStateFlow().collect(collector = BiddingFailureSnackbarCollector(fragment = this))
}

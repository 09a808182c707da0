package com.samsung.android.app.spage.news.ui.today.view

suspend fun BaseNewsFragment.collectBiddingFailure() {
    // Shows one snackbar per non-null failure until cancelled or completed.
    BaseNewsFragment.getAdViewModelOf(fragment = this).biddingFailureFlow.collect(collector = BiddingFailureSnackbarCollector(fragment = this))
}

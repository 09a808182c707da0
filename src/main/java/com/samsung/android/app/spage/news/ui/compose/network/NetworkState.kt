/*
 * Two connectivity states, Available or Lost, sent by the network observers.
 */
package com.samsung.android.app.spage.news.ui.compose.network

sealed class NetworkState {
    data object Available : NetworkState()
    data object Lost : NetworkState()
}

/*
 * Holds one benefit entry as an already resolved title and description.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

data class WelcomeBodyContent(val title: String, val description: String)

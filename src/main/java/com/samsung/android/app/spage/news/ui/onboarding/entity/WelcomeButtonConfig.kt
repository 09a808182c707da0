/*
 * Pairs a button label with the action run when it is clicked.
 */
package com.samsung.android.app.spage.news.ui.onboarding.entity

data class WelcomeButtonConfig(
    val buttonText: String,
    val onClick: () -> Unit,
)

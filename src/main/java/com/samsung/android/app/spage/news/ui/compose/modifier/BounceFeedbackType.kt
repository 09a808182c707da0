package com.samsung.android.app.spage.news.ui.compose.modifier

/**
 * The shape that a bounce click presses: a card, a round button, the plain bounds, or text.
 */
enum class BounceFeedbackType {
    Card,
    Button,
    Plain,
    TextOnly,
}

package com.samsung.android.app.spage.news.ui.compose.modifier

/**
 * The shape that a bounce click presses: a card, a round button, the plain bounds, or text, and
 * the scale that it shrinks to while pressed.
 */
enum class BounceFeedbackType(val pressedScale: Float) {
    Card(0.97f),
    Button(0.9f),
    Plain(0.97f),
    TextOnly(0.95f),
}

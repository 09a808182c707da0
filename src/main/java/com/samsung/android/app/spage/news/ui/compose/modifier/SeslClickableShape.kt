package com.samsung.android.app.spage.news.ui.compose.modifier

/**
 * What a sesl click presses: a card, a button, a list row, or an icon button. A list row's
 * pressed colour is drawn over its content, the others' behind it; each shrinks to its own scale
 * while pressed.
 */
enum class SeslClickableShape(private val scale: Float, private val colorOverContent: Boolean) {
    Card(0.97f, false),
    Button(0.95f, false),
    List(1f, true),
    ButtonIcon(0.9f, false),
    ButtonSmallIcon(0.85f, false),
    ;

    fun drawsShapeAfterContent(): Boolean = colorOverContent

    fun feedbackScale(): Float = scale
}

package com.samsung.android.app.spage.news.domain.newsdetail.entity

/**
 * Events carry no payload and each is a singleton, so match them with `is` or `==`. Sealed, so a
 * `when` over them can be exhaustive without `else`.
 */
sealed class NewsDetailEvent : NewsDetailEntity() {
    object FirstEvent : NewsDetailEvent()
    object SecondEvent : NewsDetailEvent()
    object ThirdEvent : NewsDetailEvent()
    object FourthEvent : NewsDetailEvent()
    object FifthEvent : NewsDetailEvent()
    object SixthEvent : NewsDetailEvent()
    object SeventhEvent : NewsDetailEvent()
    object EighthEvent : NewsDetailEvent()
    object NinthEvent : NewsDetailEvent()
    object TenthEvent : NewsDetailEvent()
    object EleventhEvent : NewsDetailEvent()
    object TwelfthEvent : NewsDetailEvent()
    object ThirteenthEvent : NewsDetailEvent()
    object FourteenthEvent : NewsDetailEvent()
    object FifteenthEvent : NewsDetailEvent()
}

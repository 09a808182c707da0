/*
 * Each user action or screen transition on the news detail view is a data-free singleton under
 * NewsDetailEntity, so a when over NewsDetailEvent can match every case without an else.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.entity

sealed class NewsDetailEvent : NewsDetailEntity() {
    object Share : NewsDetailEvent()
    object CopyLink : NewsDetailEvent()
    object OpenInBrowser : NewsDetailEvent()
    object HidePublisher : NewsDetailEvent()
    object FontSizeClicked : NewsDetailEvent()
    /**
     * Follow has both a success and a pending signal, while hide has only a pending one.
     */
    object FollowSuccess : NewsDetailEvent()
    object FollowPending : NewsDetailEvent()
    object HidePending : NewsDetailEvent()
    object ShowCustomView : NewsDetailEvent()
    object HideCustomView : NewsDetailEvent()
    object BackClicked : NewsDetailEvent()
    object ScrollChanged : NewsDetailEvent()
    object TitleClicked : NewsDetailEvent()
    object Like : NewsDetailEvent()
    object Unlike : NewsDetailEvent()
}

/*
 * Declares an empty marker interface that has no members to implement.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.repository;

public interface NewsDetailMarker {
}

/*
 * Declares an empty abstract base type that has no members of its own.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.entity;

public abstract class NewsDetailEntity2 {
}

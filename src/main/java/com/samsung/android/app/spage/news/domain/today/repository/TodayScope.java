/*
 * Empty marker interface with no members and no behaviour of its own.
 */
package com.samsung.android.app.spage.news.domain.today.repository;

public interface TodayScope {
}

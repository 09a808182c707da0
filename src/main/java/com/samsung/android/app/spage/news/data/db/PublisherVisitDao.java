package com.samsung.android.app.spage.news.data.db;

/**
 * Data Access Object for PublisherVisit table.
 */
public interface PublisherVisitDao {
}

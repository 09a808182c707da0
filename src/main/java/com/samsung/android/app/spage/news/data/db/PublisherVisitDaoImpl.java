/*
 * Builds, against the given Room database, two adapters for the publisher_visit table, which has
 * _id, visit_count and reject_count columns: an insert-or-replace adapter and an update-or-abort
 * adapter keyed by _id.
 */
package com.samsung.android.app.spage.news.data.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEntity2;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PublisherVisitDaoImpl implements PublisherVisitDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<NewsDetailEntity2> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<NewsDetailEntity2> updateAdapter;

    public PublisherVisitDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<NewsDetailEntity2>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites an existing row that has the same _id.
                return "INSERT OR REPLACE INTO `publisher_visit` (`_id`,`visit_count`,`reject_count`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NewsDetailEntity2 entity) {
                throw null;
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<NewsDetailEntity2>(database) {
            @Override
            public String createQuery() {
                // Rewrites all three columns of the row whose _id matches the fourth placeholder;
                // a constraint conflict aborts the statement.
                return "UPDATE OR ABORT `publisher_visit` SET `_id` = ?,`visit_count` = ?,`reject_count` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NewsDetailEntity2 entity) {
                throw null;
            }
        };
    }

    /**
     * No extra type-converter classes are required here; it always returns an empty list.
     */
    public static List<Class<?>> getConverterTypes() {
        return Collections.emptyList();
    }
}

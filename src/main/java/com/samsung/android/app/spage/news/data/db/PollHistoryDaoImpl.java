/*
 * Implements PollDao over the poll_history_info table, where each row holds one poll's period,
 * question, options, the user's choice and a poll_time, keyed by poll_id. Writes run through
 * CoroutinesRoom.execute inside a database transaction. Reads come back as Flows from
 * CoroutinesRoom.createFlow, which re-run their query whenever poll_history_info changes. The
 * shared Converters instance turns the options list into JSON text on insert and parses it back on
 * every read, so both directions must agree on one format.
 */
package com.samsung.android.app.spage.news.data.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samsung.android.app.spage.news.domain.common.entity.PollOption;
import com.samsung.android.app.spage.news.domain.poll.entity.PollHistoryInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings("unchecked")
public final class PollHistoryDaoImpl implements PollDao {
    /**
     * Room database that every adapter, shared statement and query in this class runs against;
     * also supplies the transaction calls.
     */
    public final RoomDatabase database;

    /**
     * Used by insertAll; INSERT OR REPLACE means inserting an entity whose poll_id already exists
     * overwrites that row instead of failing.
     */
    public final EntityInsertionAdapter<PollHistoryInfoEntity> insertAdapter;

    /**
     * Deletes the row whose poll_id equals the given entity's poll_id; no other field takes part.
     */
    public final EntityDeletionOrUpdateAdapter<PollHistoryInfoEntity> deleteAdapter;

    /**
     * Compiled statement shared across calls to deleteById; each use must acquire it and release
     * it afterwards so later calls can reuse it.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Shared statement behind deleteOlderThan, with the same acquire and release rule as
     * deleteByIdStatement.
     */
    public final SharedSQLiteStatement deleteOlderStatement;

    /**
     * One instance serves both the insert adapter and both read queries, so stored JSON and parsed
     * options go through the same conversion code.
     */
    public final Converters converter = new Converters();

    /**
     * Only stores the database and builds the adapters and statements; no SQL runs here.
     */
    public PollHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PollHistoryInfoEntity>(database) {
            @Override
            public String createQuery() {
                // The ten placeholders follow the column order, and bind below fills indices 1 to
                // 10 in that same order; changing one without the other puts values in the wrong
                // columns.
                return "INSERT OR REPLACE INTO `poll_history_info` (`poll_id`,`poll_period_start`,`poll_period_end`,`poll_question`,`user_choice`,`poll_options`,`poll_time`,`topic_id`,`topic_title`,`show_vote_count`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PollHistoryInfoEntity entity) {
                // Every nullable string field binds SQL NULL instead of a string; the same pattern
                // repeats for the other text columns.
                if (entity.getPollId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPollId());
                }
                if (entity.getPollPeriodStart() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPollPeriodStart());
                }
                if (entity.getPollPeriodEnd() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPollPeriodEnd());
                }
                if (entity.getPollQuestion() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPollQuestion());
                }
                // user_choice, poll_time and show_vote_count come from primitive getters, so they
                // are bound directly with no null branch.
                statement.bindLong(5, entity.getUserChoice());
                // The options list is stored as JSON text; if the converter returns null, the
                // column is stored as NULL.
                String pollOptions = converter.pollOptionsToJson(entity.getOptions());
                if (pollOptions == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, pollOptions);
                }
                statement.bindLong(7, entity.getTimestamp());
                if (entity.getTopicId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTopicId());
                }
                if (entity.getTopicTitle() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getTopicTitle());
                }
                statement.bindLong(10, entity.getShowVoteCount());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PollHistoryInfoEntity>(database) {
            @Override
            public String createQuery() {
                // Only the entity's poll_id is bound; a null id binds NULL, and `= NULL` never
                // matches in SQL, so nothing is deleted.
                return "DELETE FROM `poll_history_info` WHERE `poll_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PollHistoryInfoEntity entity) {
                if (entity.getPollId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getPollId());
                }
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same filter as the delete adapter, but the key comes in as a plain string, so
                // callers need no entity.
                return "DELETE FROM poll_history_info WHERE poll_id = ?";
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison is strict. With time 1000, a row with poll_time 999 is deleted
                // and a row with poll_time 1000 is kept.
                return "DELETE FROM poll_history_info WHERE poll_time < ?";
            }
        };
    }

    /**
     * Reports that this DAO requires no extra type-converter classes; it always returns an empty
     * list.
     */
    public static List<Class<?>> getConverterTypes() {
        return Collections.emptyList();
    }

    /**
     * Binds the argument to poll_id once, before the flow is created. Each emission then re-reads
     * the matching row, or emits null when no row matches.
     */
    @Override
    public Flow<PollHistoryInfoEntity> getPollsByEdition(String cardId) {
        final String sql = "SELECT * FROM poll_history_info WHERE poll_id = ?";
        // The query reserves one argument slot, and the same object is reused for every emission,
        // so the binding below must happen before the flow starts.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        if (cardId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, cardId);
        }
        // false means the query does not run inside a transaction; the table array names the table
        // whose changes trigger a fresh emission.
        return CoroutinesRoom.createFlow(database, false, new String[] {"poll_history_info"}, new Callable<PollHistoryInfoEntity>() {
            @Override
            public PollHistoryInfoEntity call() {
                PollHistoryInfoEntity entity = null;
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Column indices are looked up by name from the SELECT * result, and each
                    // lookup throws if that column is missing, so the table must contain all ten
                    // columns.
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_id");
                    final int periodStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_period_start");
                    final int periodEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_period_end");
                    final int questionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_question");
                    final int userChoiceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_choice");
                    final int optionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_options");
                    final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_time");
                    final int topicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
                    final int topicTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic_title");
                    final int voteCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_vote_count");
                    // Only the first row is read and any further rows are ignored; an empty result
                    // skips this block and the method returns null.
                    if (cursor.moveToFirst()) {
                        final String tmpId;
                        if (cursor.isNull(idIndex)) {
                            tmpId = null;
                        } else {
                            tmpId = cursor.getString(idIndex);
                        }
                        final String tmpPeriodStart;
                        if (cursor.isNull(periodStartIndex)) {
                            tmpPeriodStart = null;
                        } else {
                            tmpPeriodStart = cursor.getString(periodStartIndex);
                        }
                        final String tmpPeriodEnd;
                        if (cursor.isNull(periodEndIndex)) {
                            tmpPeriodEnd = null;
                        } else {
                            tmpPeriodEnd = cursor.getString(periodEndIndex);
                        }
                        final String tmpQuestion;
                        if (cursor.isNull(questionIndex)) {
                            tmpQuestion = null;
                        } else {
                            tmpQuestion = cursor.getString(questionIndex);
                        }
                        final int tmpUserChoice;
                        tmpUserChoice = cursor.getInt(userChoiceIndex);
                        final String tmpOptions;
                        if (cursor.isNull(optionsIndex)) {
                            tmpOptions = null;
                        } else {
                            tmpOptions = cursor.getString(optionsIndex);
                        }
                        final List<PollOption> tmpPollOptions;
                        // The options JSON, or null when the column was NULL, is handed as is to
                        // the converter, which builds the List<PollOption>.
                        tmpPollOptions = converter.pollOptionsFromJson(tmpOptions);
                        final long tmpTimestamp;
                        tmpTimestamp = cursor.getLong(timestampIndex);
                        final String tmpTopicId;
                        if (cursor.isNull(topicIdIndex)) {
                            tmpTopicId = null;
                        } else {
                            tmpTopicId = cursor.getString(topicIdIndex);
                        }
                        final String tmpTopicTitle;
                        if (cursor.isNull(topicTitleIndex)) {
                            tmpTopicTitle = null;
                        } else {
                            tmpTopicTitle = cursor.getString(topicTitleIndex);
                        }
                        final int tmpShowVoteCount;
                        tmpShowVoteCount = cursor.getInt(voteCountIndex);
                        // The arguments follow the entity constructor's parameter order, which
                        // matches the column order used by the insert adapter.
                        entity =
                            new PollHistoryInfoEntity(tmpId, tmpPeriodStart, tmpPeriodEnd, tmpQuestion, tmpUserChoice, tmpPollOptions, tmpTimestamp, tmpTopicId, tmpTopicTitle, tmpShowVoteCount);
                    }
                    return entity;
                } finally {
                    // The cursor is closed both on normal return and when a column lookup or
                    // conversion throws.
                    cursor.close();
                }
            }

            // The pooled query goes back to Room only when this callable is finalized by the
            // garbage collector, not when flow collection stops.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object deleteById(final String id, Continuation<? super Integer> continuation) {
        // true asks CoroutinesRoom to treat this as a transactional write when it picks the
        // coroutine context.
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                final SupportSQLiteStatement statement = deleteByIdStatement.acquire();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                // The transaction starts after binding; if executeUpdateDelete throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
                database.beginTransaction();
                try {
                    final Integer result = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                    // The statement is released only after the transaction has ended, so the next
                    // deleteById can acquire it again.
                    deleteByIdStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final PollHistoryInfoEntity[] info, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() {
                database.beginTransaction();
                try {
                    // Within one array, two entities with the same poll_id leave only the later
                    // one stored, because each insert replaces the row before it.
                    final List<Long> result = insertAdapter.insertAndReturnIdsList(info);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOlderThan(final long time, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement statement = deleteOlderStatement.acquire();
                // The cutoff is bound as a long and compared to the stored poll_time.
                statement.bindLong(1, time);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteOlderStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<PollHistoryInfoEntity>> getAll() {
        final String sql = "SELECT * FROM poll_history_info";
        // The query has zero argument slots because this SELECT takes no parameters.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        return CoroutinesRoom.createFlow(database, false, new String[] {"poll_history_info"}, new Callable<List<PollHistoryInfoEntity>>() {
            @Override
            public List<PollHistoryInfoEntity> call() {
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_id");
                    final int periodStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_period_start");
                    final int periodEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_period_end");
                    final int questionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_question");
                    final int userChoiceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_choice");
                    final int optionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_options");
                    final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "poll_time");
                    final int topicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
                    final int topicTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic_title");
                    final int voteCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_vote_count");
                    // The list is sized up front to the cursor's row count, because every row
                    // becomes one entity.
                    final List<PollHistoryInfoEntity> result = new ArrayList<PollHistoryInfoEntity>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once and stops after the last.
                    while (cursor.moveToNext()) {
                        final String tmpId;
                        if (cursor.isNull(idIndex)) {
                            tmpId = null;
                        } else {
                            tmpId = cursor.getString(idIndex);
                        }
                        final String tmpPeriodStart;
                        if (cursor.isNull(periodStartIndex)) {
                            tmpPeriodStart = null;
                        } else {
                            tmpPeriodStart = cursor.getString(periodStartIndex);
                        }
                        final String tmpPeriodEnd;
                        if (cursor.isNull(periodEndIndex)) {
                            tmpPeriodEnd = null;
                        } else {
                            tmpPeriodEnd = cursor.getString(periodEndIndex);
                        }
                        final String tmpQuestion;
                        if (cursor.isNull(questionIndex)) {
                            tmpQuestion = null;
                        } else {
                            tmpQuestion = cursor.getString(questionIndex);
                        }
                        final int tmpUserChoice;
                        tmpUserChoice = cursor.getInt(userChoiceIndex);
                        final String tmpOptions;
                        if (cursor.isNull(optionsIndex)) {
                            tmpOptions = null;
                        } else {
                            tmpOptions = cursor.getString(optionsIndex);
                        }
                        final List<PollOption> tmpPollOptions;
                        tmpPollOptions = converter.pollOptionsFromJson(tmpOptions);
                        final long tmpTimestamp;
                        tmpTimestamp = cursor.getLong(timestampIndex);
                        final String tmpTopicId;
                        if (cursor.isNull(topicIdIndex)) {
                            tmpTopicId = null;
                        } else {
                            tmpTopicId = cursor.getString(topicIdIndex);
                        }
                        final String tmpTopicTitle;
                        if (cursor.isNull(topicTitleIndex)) {
                            tmpTopicTitle = null;
                        } else {
                            tmpTopicTitle = cursor.getString(topicTitleIndex);
                        }
                        final int tmpShowVoteCount;
                        tmpShowVoteCount = cursor.getInt(voteCountIndex);
                        final PollHistoryInfoEntity item =
                            new PollHistoryInfoEntity(tmpId, tmpPeriodStart, tmpPeriodEnd, tmpQuestion, tmpUserChoice, tmpPollOptions, tmpTimestamp, tmpTopicId, tmpTopicTitle, tmpShowVoteCount);
                        // Rows are appended in the order the cursor returns them.
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }
}

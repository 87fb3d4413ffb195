/*
 * Room data-access code for the keywords table. The constructor builds one prepared-statement
 * adapter per kind of write, each binding a KeywordEntity's fields to its SQL. Each write method
 * wraps its adapter call in begin, mark successful and end transaction. One-off reads go through
 * the private query helper, while getAllKeywords hands its statement to KeywordQueryCallable for
 * LiveData. dateConverter is shared by every path that writes or reads created_date, including the
 * callable.
 */
package app.keyword.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.date.DateConverter;
import app.keyword.entity.KeywordEntity;

import java.util.ArrayList;
import java.util.List;

public final class KeywordDaoImpl implements KeywordDao {
    public final RoomDatabase database;
    /**
     * Used by insertKeyword; with OR REPLACE, a row that conflicts on a key or unique column is
     * removed and the new one written in its place.
     */
    public final EntityInsertionAdapter<KeywordEntity> insertOrReplaceAdapter;
    /**
     * Used by the batch insert; with OR ABORT, a conflicting row throws instead of replacing
     * anything.
     */
    public final EntityInsertionAdapter<KeywordEntity> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<KeywordEntity> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<KeywordEntity> updateAdapter;
    /**
     * Also read by KeywordQueryCallable, so both read paths turn created_date millis into Instant
     * the same way.
     */
    public final DateConverter dateConverter = new DateConverter();

    public KeywordDaoImpl(RoomDatabase __db) {
        database = __db;
        insertOrReplaceAdapter = new EntityInsertionAdapter<KeywordEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends a keywordId of 0 as NULL instead of 0, so an entity without
                // an assigned id does not write id 0.
                return "INSERT OR REPLACE INTO `keywords` (`keyword_id`,`term`,`enabled`,`created_date`,`last_topic_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KeywordEntity value) {
                statement.bindLong(1, (long) value.keywordId);
                if (value.term == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.term);
                }
                statement.bindLong(3, (long) (value.enabled ? 1 : 0));
                // toMillis throws NullPointerException for a null createdDate, which ends the
                // write inside its transaction without marking it successful.
                statement.bindLong(4, dateConverter.toMillis(value.createdDate));
                statement.bindLong(5, (long) value.lastTopicId);
            }
        };
        insertAdapter = new EntityInsertionAdapter<KeywordEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `keywords` (`keyword_id`,`term`,`enabled`,`created_date`,`last_topic_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KeywordEntity value) {
                statement.bindLong(1, (long) value.keywordId);
                if (value.term == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.term);
                }
                statement.bindLong(3, (long) (value.enabled ? 1 : 0));
                statement.bindLong(4, dateConverter.toMillis(value.createdDate));
                statement.bindLong(5, (long) value.lastTopicId);
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<KeywordEntity>(__db) {
            @Override
            public String createQuery() {
                // Only keywordId is bound, so the other fields of the passed entity play no part
                // in which row is deleted.
                return "DELETE FROM `keywords` WHERE `keyword_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KeywordEntity value) {
                statement.bindLong(1, (long) value.keywordId);
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<KeywordEntity>(__db) {
            @Override
            public String createQuery() {
                // An UPDATE whose WHERE matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `keywords` SET `keyword_id` = ?,`term` = ?,`enabled` = ?,`created_date` = ?,`last_topic_id` = ? WHERE `keyword_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KeywordEntity value) {
                statement.bindLong(1, (long) value.keywordId);
                if (value.term == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.term);
                }
                statement.bindLong(3, (long) (value.enabled ? 1 : 0));
                statement.bindLong(4, dateConverter.toMillis(value.createdDate));
                statement.bindLong(5, (long) value.lastTopicId);
                // Parameter 6 is the WHERE key and equals parameter 1, so the matched row's id is
                // rewritten to the same value and never changes.
                statement.bindLong(6, (long) value.keywordId);
            }
        };
        // Statement is created but not stored.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM keywords";
            }
        };
    }

    /**
     * endTransaction() runs in finally, so it is reached even when the update throws;
     * setTransactionSuccessful() is skipped then.
     */
    @Override
    public void updateKeyword(KeywordEntity keyword) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(keyword);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertKeyword(KeywordEntity keyword) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Unlike insert(List), this path replaces a conflicting row instead of failing.
            insertOrReplaceAdapter.insert(keyword);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(List<KeywordEntity> keywords) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // One conflicting entity throws out of the batch, so setTransactionSuccessful is
            // skipped and the rows already inserted in this call are rolled back.
            insertAdapter.insert(keywords);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteKeyword(KeywordEntity keyword) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(keyword);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Re-runs on every change to the keywords table; the statement is released by the callable.
     */
    @Override
    public LiveData<List<KeywordEntity>> getAllKeywords() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM keywords ORDER BY term", 0);
        // Only the keywords table is watched; false means the query is not run inside a
        // transaction. Rows come sorted by term.
        return database.getInvalidationTracker().createLiveData(new String[]{"keywords"}, false,
                new KeywordQueryCallable(this, statement));
    }

    @Override
    public List<KeywordEntity> enabledKeywords() {
        // enabled is written as 1 or 0 by the adapters, so 1 selects exactly the entities saved
        // with enabled true.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM keywords WHERE enabled = 1", 0));
    }

    /**
     * term is a NOCASE column, so "lego" finds "Lego"; null when no keyword has that term.
     */
    @Override
    public KeywordEntity getKeyword(String term) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM keywords WHERE term = ? LIMIT 1", 1);
        // A null term binds NULL, and term = NULL is never true in SQL, so a null term always
        // returns null.
        if (term == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, term);
        }
        List<KeywordEntity> result = query(statement);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Runs statement once and releases it; rows map to KeywordEntity as in KeywordQueryCallable.
     */
    private List<KeywordEntity> query(RoomSQLiteQuery statement) {
        database.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(database, statement, false, null);
        try {
            // Column indexes are looked up once before the loop; a missing column throws
            // IllegalArgumentException before any row is read.
            int _cursorIndexOfKeywordId = CursorUtil.getColumnIndexOrThrow(c, "keyword_id");
            int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(c, "term");
            int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(c, "enabled");
            int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(c, "created_date");
            int _cursorIndexOfLastTopicId = CursorUtil.getColumnIndexOrThrow(c, "last_topic_id");
            // The list is sized to the cursor's row count, so it is allocated once.
            List<KeywordEntity> _result = new ArrayList<KeywordEntity>(c.getCount());
            while (c.moveToNext()) {
                // Any non-zero enabled value maps to true.
                _result.add(new KeywordEntity(c.getInt(_cursorIndexOfKeywordId), c.getString(_cursorIndexOfTerm),
                        c.getInt(_cursorIndexOfEnabled) != 0, dateConverter.fromMillis(c.getLong(_cursorIndexOfCreatedDate)),
                        c.getInt(_cursorIndexOfLastTopicId)));
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when mapping throws; after
            // release the statement returns to Room's pool and must not be used again.
            c.close();
            statement.release();
        }
    }
}

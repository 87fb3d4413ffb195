/*
 * Room data-access code for the topics table. Topics are written by insert-or-replace and looked
 * up by id. clearStale trims the table down to the rows with the highest topic ids through a
 * reusable shared statement. Every write runs in its own transaction, and each statement or cursor
 * is released in a finally block.
 */
package app.keyword.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.keyword.entity.TopicEntity;

public final class TopicDaoImpl implements TopicDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TopicEntity> insertAdapter;
    public final SharedSQLiteStatement trimStatement;

    public TopicDaoImpl(RoomDatabase __db) {
        database = __db;
        insertAdapter = new EntityInsertionAdapter<TopicEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: inserting a topic_id already stored overwrites its title and
                // notified flag. topic_id is bound as is, so 0 is stored as 0.
                return "INSERT OR REPLACE INTO `topics` (`topic_id`,`title`,`notified`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TopicEntity value) {
                statement.bindLong(1, (long) value.topicId);
                if (value.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.title);
                }
                statement.bindLong(3, (long) (value.notified ? 1 : 0));
            }
        };
        // Adapter is created but not stored.
        new EntityDeletionOrUpdateAdapter<TopicEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `topics` WHERE `topic_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TopicEntity value) {
                statement.bindLong(1, (long) value.topicId);
            }
        };
        trimStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // LIMIT ?, 1 means offset ?, count 1, so the subquery picks the (keep+1)-th
                // highest topic_id and every id at or below it goes. With ids 1 to 10 and keep 3
                // it picks 7 and leaves 8, 9 and 10. With keep 0 it picks the top id and empties
                // the table. If there are only keep rows or fewer, the subquery yields NULL, no
                // comparison is true and nothing is deleted.
                return "DELETE FROM topics WHERE topic_id <= (SELECT topic_id FROM topics ORDER BY topic_id DESC LIMIT ?, 1)";
            }
        };
    }

    @Override
    public void insertTopic(TopicEntity topic) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(topic);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Null when no topic with that id is stored.
     */
    @Override
    public TopicEntity getTopic(int topicId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM topics WHERE topic_id = ?", 1);
        _statement.bindLong(1, topicId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "notified");
            // Only the first row is read.
            if (_cursor.moveToFirst()) {
                // TopicEntity throws NullPointerException if the title read is null; a non-zero
                // notified value maps to true.
                return new TopicEntity(_cursor.getInt(_cursorIndexOfTopicId), _cursor.getString(_cursorIndexOfTitle),
                        _cursor.getInt(_cursorIndexOfNotified) != 0);
            }
            return null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs trimStatement with keep bound; the keywords_topics rows of deleted topics go with them
     * (ON DELETE CASCADE).
     */
    @Override
    public void clearStale(int keep) {
        database.assertNotSuspendingTransaction();
        // The statement is taken from the shared pool before the transaction and returned in
        // finally, so it can be reused by the next call.
        final SupportSQLiteStatement _stmt = trimStatement.acquire();
        // keep becomes the subquery's offset.
        _stmt.bindLong(1, keep);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            trimStatement.release(_stmt);
        }
    }
}

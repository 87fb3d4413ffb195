/*
 * Writes rows linking a keyword to a topic. The constructor prepares a single insert adapter that
 * binds keywordId and topicId. insert runs it inside its own transaction, which is committed only
 * if the insert returns normally.
 */
package app.keyword.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.keyword.entity.KeywordTopicEntity;

public final class KeywordTopicDaoImpl implements KeywordTopicDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<KeywordTopicEntity> insertAdapter;

    public KeywordTopicDaoImpl(RoomDatabase __db) {
        database = __db;
        insertAdapter = new EntityInsertionAdapter<KeywordTopicEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes any constraint conflict throw instead of overwriting the existing
                // row.
                return "INSERT OR ABORT INTO `keywords_topics` (`keyword_id`,`topic_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KeywordTopicEntity value) {
                statement.bindLong(1, (long) value.keywordId);
                statement.bindLong(2, (long) value.topicId);
            }
        };
    }

    @Override
    public void insert(KeywordTopicEntity match) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(match);
            // Reached only when the insert did not throw; otherwise endTransaction rolls the
            // insert back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

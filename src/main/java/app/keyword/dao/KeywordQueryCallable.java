/*
 * Callable that LiveData runs to load every keyword, reusing one prepared statement for each run
 * and mapping each row to a KeywordEntity. created_date goes through the owning DAO's
 * dateConverter, so reads here match those in KeywordDaoImpl. Each call opens and closes its own
 * cursor, but the statement stays bound to this object and is released only when the object is
 * finalized. The raw Callable returns Object, which is a List of KeywordEntity.
 */
package app.keyword.dao;

import android.database.Cursor;

import app.keyword.entity.KeywordEntity;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.Instant;

public class KeywordQueryCallable implements Callable {
    /**
     * Kept for the callable's whole life so the same query can run again on every table change.
     */
    public final RoomSQLiteQuery statement;
    public final KeywordDaoImpl keywordDao;

    public KeywordQueryCallable(KeywordDaoImpl keywordDao, RoomSQLiteQuery statement) {
        this.keywordDao = keywordDao;
        this.statement = statement;
    }

    // Releases the query once this callable is collected.
    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public Object call() {
        // Runs against the owning DAO's database.
        Cursor c = DBUtil.query(keywordDao.database, this.statement, false, null);
        try {
            int _cursorIndexOfKeywordId = CursorUtil.getColumnIndexOrThrow(c, "keyword_id");
            int _cursorIndexOfTerm = CursorUtil.getColumnIndexOrThrow(c, "term");
            int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(c, "enabled");
            int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(c, "created_date");
            int _cursorIndexOfLastTopicId = CursorUtil.getColumnIndexOrThrow(c, "last_topic_id");
            List<KeywordEntity> _result = new ArrayList<KeywordEntity>(c.getCount());
            while (c.moveToNext()) {
                final KeywordEntity _item;
                final int _tmpKeywordId;
                _tmpKeywordId = c.getInt(_cursorIndexOfKeywordId);
                final String _tmpTerm;
                _tmpTerm = c.getString(_cursorIndexOfTerm);
                final boolean _tmpEnabled;
                final int _tmp;
                _tmp = c.getInt(_cursorIndexOfEnabled);
                // Any non-zero stored value becomes true, matching the 1 or 0 the DAO writes.
                _tmpEnabled = _tmp != 0;
                final Instant _tmpCreatedDate;
                final long _tmp_1;
                _tmp_1 = c.getLong(_cursorIndexOfCreatedDate);
                // The same converter the DAO used to write this column turns the millis back into
                // an Instant.
                _tmpCreatedDate = keywordDao.dateConverter.fromMillis(_tmp_1);
                final int _tmpLastTopicId;
                _tmpLastTopicId = c.getInt(_cursorIndexOfLastTopicId);
                _item = new KeywordEntity(_tmpKeywordId, _tmpTerm, _tmpEnabled, _tmpCreatedDate, _tmpLastTopicId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed; the statement stays bound for the next run.
            c.close();
        }
    }
}

package app.keyword.dao;

import android.database.Cursor;

import app.keyword.entity.KeywordEntity;

import i.t.k_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.Instant;

/**
 * Turns every row of statement into a KeywordEntity, in cursor order.
 */
public class KeywordQueryCallable implements Callable {
    public final k_2 statement;
    public final KeywordDaoImpl keywordDao;

    public KeywordQueryCallable(KeywordDaoImpl keywordDao, k_2 statement) {
        this.keywordDao = keywordDao;
        this.statement = statement;
    }

    // Releases the query once this callable is collected.
    @Override
    public void finalize() {
        statement.d();
    }

    @Override
    public Object call() {
        Cursor c = i.t.r.b.a(keywordDao.database, this.statement, false, null);
        try {
            // Columns are found by name once, before the loop, so their order in the query does
            // not matter.
            int _cursorIndexOfKeywordId = h.a.a.b.a.a(c, "keyword_id");
            int _cursorIndexOfTerm = h.a.a.b.a.a(c, "term");
            int _cursorIndexOfEnabled = h.a.a.b.a.a(c, "enabled");
            int _cursorIndexOfCreatedDate = h.a.a.b.a.a(c, "created_date");
            int _cursorIndexOfLastTopicId = h.a.a.b.a.a(c, "last_topic_id");
            // getCount only sizes the list; an empty cursor gives an empty list, never null.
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
                // Any non-zero stored value reads as enabled, not only 1.
                _tmpEnabled = _tmp != 0;
                final Instant _tmpCreatedDate;
                final long _tmp_1;
                _tmp_1 = c.getLong(_cursorIndexOfCreatedDate);
                _tmpCreatedDate = keywordDao.dateConverter.fromMillis(_tmp_1);
                final int _tmpLastTopicId;
                _tmpLastTopicId = c.getInt(_cursorIndexOfLastTopicId);
                _item = new KeywordEntity(_tmpKeywordId, _tmpTerm, _tmpEnabled, _tmpCreatedDate, _tmpLastTopicId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed in finally, so the cursor is released even when mapping a row throws.
            c.close();
        }
    }
}

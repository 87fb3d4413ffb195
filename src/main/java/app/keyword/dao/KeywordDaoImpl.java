package app.keyword.dao;

import app.date.DateConverter;
import app.keyword.entity.KeywordEntity;

import i.t.i_2;
import i.t.o_2;

/**
 * Maps KeywordEntity to the keywords table; every adapter binds the same column order and shares
 * one dateConverter.
 */
public final class KeywordDaoImpl implements KeywordDao {
    public final i_2 database;
    public final i.t.c<KeywordEntity> insertOrReplaceAdapter;
    public final i.t.c<KeywordEntity> insertAdapter;
    public final i.t.b<KeywordEntity> deleteAdapter;
    public final i.t.b<KeywordEntity> updateAdapter;
    public final DateConverter dateConverter = new DateConverter();

    public KeywordDaoImpl(i_2 __db) {
        database = __db;
        insertOrReplaceAdapter = new i.t.c<KeywordEntity>(__db) {
            @Override
            public String b() {
                // nullif turns a keywordId of 0 into NULL, so 0 means "no id yet"; a conflicting
                // row is replaced.
                return "INSERT OR REPLACE INTO `keywords` (`keyword_id`,`term`,`enabled`,`created_date`,`last_topic_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void a(i.v.a.f.f statement, KeywordEntity value) {
                statement.e.bindLong(1, (long) value.keywordId);
                if (value.term == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, value.term);
                }
                statement.e.bindLong(3, (long) (value.enabled ? 1 : 0));
                // A null createdDate throws inside toMillis, so a keyword cannot be written
                // without a date.
                statement.e.bindLong(4, dateConverter.toMillis(value.createdDate));
                statement.e.bindLong(5, (long) value.lastTopicId);
            }
        };
        insertAdapter = new i.t.c<KeywordEntity>(__db) {
            @Override
            public String b() {
                // Binds exactly like the replace adapter, but a conflicting row makes the insert
                // fail instead of replacing.
                return "INSERT OR ABORT INTO `keywords` (`keyword_id`,`term`,`enabled`,`created_date`,`last_topic_id`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void a(i.v.a.f.f statement, KeywordEntity value) {
                statement.e.bindLong(1, (long) value.keywordId);
                if (value.term == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, value.term);
                }
                statement.e.bindLong(3, (long) (value.enabled ? 1 : 0));
                statement.e.bindLong(4, dateConverter.toMillis(value.createdDate));
                statement.e.bindLong(5, (long) value.lastTopicId);
            }
        };
        deleteAdapter = new i.t.b<KeywordEntity>(__db) {
            @Override
            public String b() {
                return "DELETE FROM `keywords` WHERE `keyword_id` = ?";
            }

            @Override
            public void a(i.v.a.f.f statement, KeywordEntity value) {
                statement.e.bindLong(1, (long) value.keywordId);
            }
        };
        updateAdapter = new i.t.b<KeywordEntity>(__db) {
            @Override
            public String b() {
                // keywordId is bound twice, as the new value and in WHERE, so the matched row
                // keeps its id.
                return "UPDATE OR ABORT `keywords` SET `keyword_id` = ?,`term` = ?,`enabled` = ?,`created_date` = ?,`last_topic_id` = ? WHERE `keyword_id` = ?";
            }

            @Override
            public void a(i.v.a.f.f statement, KeywordEntity value) {
                statement.e.bindLong(1, (long) value.keywordId);
                if (value.term == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, value.term);
                }
                statement.e.bindLong(3, (long) (value.enabled ? 1 : 0));
                statement.e.bindLong(4, dateConverter.toMillis(value.createdDate));
                statement.e.bindLong(5, (long) value.lastTopicId);
                statement.e.bindLong(6, (long) value.keywordId);
            }
        };
        // Statement is created but not stored.
        new o_2(__db) {
            @Override
            public String b() {
                return "DELETE FROM keywords";
            }
        };
    }

    /**
     * e() runs in finally, so it is reached even when the update throws; h() is skipped then.
     */
    public void updateKeyword(KeywordEntity keyword) {
        database.b();
        database.c();
        try {
            updateAdapter.a(keyword);
            database.h();
        } finally {
            database.e();
        }
    }
}

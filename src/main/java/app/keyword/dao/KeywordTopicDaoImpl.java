package app.keyword.dao;

import app.keyword.entity.KeywordTopicEntity;

import i.t.i_2;

public final class KeywordTopicDaoImpl implements KeywordTopicDao {
    public final i_2 database;
    public final i.t.c<KeywordTopicEntity> insertAdapter;

    public KeywordTopicDaoImpl(i_2 __db) {
        database = __db;
        insertAdapter = new i.t.c<KeywordTopicEntity>(__db) {
            @Override
            public String b() {
                // Both ids are bound as given, with no nullif, so 0 is stored as 0; a conflict
                // aborts the insert.
                return "INSERT OR ABORT INTO `keywords_topics` (`keyword_id`,`topic_id`) VALUES (?,?)";
            }

            @Override
            public void a(i.v.a.f.f statement, KeywordTopicEntity value) {
                statement.e.bindLong(1, (long) value.keywordId);
                statement.e.bindLong(2, (long) value.topicId);
            }
        };
    }
}

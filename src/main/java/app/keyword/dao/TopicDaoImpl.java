package app.keyword.dao;

import app.keyword.entity.TopicEntity;

import i.t.i_2;
import i.t.o_2;

public final class TopicDaoImpl implements TopicDao {
    public final i_2 database;
    public final i.t.c<TopicEntity> insertAdapter;
    public final o_2 trimStatement;

    public TopicDaoImpl(i_2 __db) {
        database = __db;
        insertAdapter = new i.t.c<TopicEntity>(__db) {
            @Override
            public String b() {
                // topic_id is bound as given rather than through nullif; a conflicting row is
                // replaced, notified flag included.
                return "INSERT OR REPLACE INTO `topics` (`topic_id`,`title`,`notified`) VALUES (?,?,?)";
            }

            @Override
            public void a(i.v.a.f.f statement, TopicEntity value) {
                statement.e.bindLong(1, (long) value.topicId);
                if (value.title == null) {
                    statement.e.bindNull(2);
                } else {
                    statement.e.bindString(2, value.title);
                }
                statement.e.bindLong(3, (long) (value.notified ? 1 : 0));
            }
        };
        // Adapter is created but not stored.
        new i.t.b<TopicEntity>(__db) {
            @Override
            public String b() {
                return "DELETE FROM `topics` WHERE `topic_id` = ?";
            }

            @Override
            public void a(i.v.a.f.f statement, TopicEntity value) {
                statement.e.bindLong(1, (long) value.topicId);
            }
        };
        trimStatement = new o_2(__db) {
            @Override
            public String b() {
                // Keeps the ? highest ids: with ids 1 to 10 and 3 bound, the subquery yields 7 and
                // ids 1 to 7 go. With 3 rows or fewer it yields NULL and nothing is deleted.
                return "DELETE FROM topics WHERE topic_id <= (SELECT topic_id FROM topics ORDER BY topic_id DESC LIMIT ?, 1)";
            }
        };
    }

    public void insertTopic(TopicEntity topic) {
        database.b();
        database.c();
        try {
            insertAdapter.a(topic);
            database.h();
        } finally {
            database.e();
        }
    }
}

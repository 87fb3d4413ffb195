package com.welterix.components.alerts.db;

import android.content.Context;

import app.keyword.dao.KeywordDao;
import app.keyword.dao.KeywordDaoImpl;
import app.keyword.dao.KeywordTopicDao;
import app.keyword.dao.KeywordTopicDaoImpl;
import app.keyword.dao.TopicDao;
import app.keyword.dao.TopicDaoImpl;

import i.t.g_2;
import i.t.i_2;
import i.t.j_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Builds the alerts database from three tables: keywords, topics, and the keywords_topics link
 * table between them.
 */
public final class AlertsDb_Impl extends AlertsDb {
    public volatile KeywordDao keywordDao;
    public volatile TopicDao topicDao;
    public volatile KeywordTopicDao keywordTopicsDao;

    /**
     * Double-checked lazy creation, keyed on the volatile field. All three accessors lock on this,
     * so each holds at most one DAO per database instance.
     */
    @Override
    public KeywordDao keywordDao() {
        KeywordDao keywordDao;
        if (this.keywordDao != null) {
            return this.keywordDao;
        }
        synchronized (this) {
            if (this.keywordDao == null) {
                this.keywordDao = new KeywordDaoImpl(this);
            }
            // Read under the lock so a thread that lost the race returns the instance the winner
            // stored.
            keywordDao = this.keywordDao;
        }
        return keywordDao;
    }

    @Override
    public TopicDao topicDao() {
        TopicDao topicDao;
        if (this.topicDao != null) {
            return this.topicDao;
        }
        synchronized (this) {
            if (this.topicDao == null) {
                this.topicDao = new TopicDaoImpl(this);
            }
            topicDao = this.topicDao;
        }
        return topicDao;
    }

    @Override
    public KeywordTopicDao matchDao() {
        KeywordTopicDao keywordTopicDao;
        if (this.keywordTopicsDao != null) {
            return this.keywordTopicsDao;
        }
        synchronized (this) {
            if (this.keywordTopicsDao == null) {
                this.keywordTopicsDao = new KeywordTopicDaoImpl(this);
            }
            keywordTopicDao = this.keywordTopicsDao;
        }
        return keywordTopicDao;
    }

    /**
     * The table names listed here must match the tables created below. A table left out of this
     * list is not passed on with the others.
     */
    @Override
    public g_2 d() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new g_2(this, shadowTablesMap, viewTables, "keywords", "topics", "keywords_topics");
    }

    @Override
    public i.v.a.c a(i.t.a config) {
        j_2 helper = new j_2(config, new j_2.a(2) {
            @Override
            public void a(i.v.a.b _db) {
                i.v.a.f.a sqliteDatabase = (i.v.a.f.a) _db;
                // term uses NOCASE with a unique index, so "Sale" and "sale" count as the same
                // keyword. SQLite's NOCASE folds only ASCII letters.
                sqliteDatabase.e.execSQL("CREATE TABLE IF NOT EXISTS `keywords` (`keyword_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `term` TEXT NOT NULL COLLATE NOCASE, `enabled` INTEGER NOT NULL, `created_date` INTEGER NOT NULL, `last_topic_id` INTEGER NOT NULL)");
                sqliteDatabase.e.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `term` ON `keywords` (`term`)");
                // topic_id is not AUTOINCREMENT, so the caller supplies each topic id.
                sqliteDatabase.e.execSQL("CREATE TABLE IF NOT EXISTS `topics` (`topic_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `notified` INTEGER NOT NULL, PRIMARY KEY(`topic_id`))");
                // Deleting a keyword or topic also removes its links. This only happens while
                // foreign_keys is ON, which the open callback sets.
                sqliteDatabase.e.execSQL("CREATE TABLE IF NOT EXISTS `keywords_topics` (`keyword_id` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, PRIMARY KEY(`keyword_id`, `topic_id`), FOREIGN KEY(`keyword_id`) REFERENCES `keywords`(`keyword_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`topic_id`) REFERENCES `topics`(`topic_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The primary key starts with keyword_id, so lookups and cascades by topic_id need
                // this separate index.
                sqliteDatabase.e.execSQL("CREATE INDEX IF NOT EXISTS `topic_id` ON `keywords_topics` (`topic_id`)");
                sqliteDatabase.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay equal to the first hash string passed to the helper below.
                sqliteDatabase.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1f0dc28198bdb9d9839b4f39b230e42')");
            }

            @Override
            public void b(i.v.a.b _db) {
                i.v.a.f.a sqliteDatabase = (i.v.a.f.a) _db;
                sqliteDatabase.e.execSQL("DROP TABLE IF EXISTS `keywords`");
                sqliteDatabase.e.execSQL("DROP TABLE IF EXISTS `topics`");
                sqliteDatabase.e.execSQL("DROP TABLE IF EXISTS `keywords_topics`");
                if (AlertsDb_Impl.this.h_4 == null) {
                    return;
                }
                int size = AlertsDb_Impl.this.h_4.size();
                for (int i = 0; i < size; i++) {
                    if (((i_2.b) AlertsDb_Impl.this.h_4.get(i)) == null) {
                        throw null;
                    }
                }
            }

            @Override
            public void c(i.v.a.b _db) {
                // With no entries in h_4 there is nothing to call. Otherwise a(_db) runs on each
                // entry in list order.
                if (AlertsDb_Impl.this.h_4 == null) {
                    return;
                }
                int size = AlertsDb_Impl.this.h_4.size();
                for (int i = 0; i < size; i++) {
                    ((i_2.b) AlertsDb_Impl.this.h_4.get(i)).a(_db);
                }
            }

            @Override
            public void d(i.v.a.b _db) {
                AlertsDb_Impl.this.a_4 = _db;
                ((i.v.a.f.a) _db).e.execSQL("PRAGMA foreign_keys = ON");
                AlertsDb_Impl.this.e_4.a(_db);
                if (AlertsDb_Impl.this.h_4 == null) {
                    return;
                }
                int size = AlertsDb_Impl.this.h_4.size();
                for (int i = 0; i < size; i++) {
                    ((i_2.b) AlertsDb_Impl.this.h_4.get(i)).b(_db);
                }
            }

            @Override
            public void e(i.v.a.b _db) {
            }

            @Override
            public void f(i.v.a.b _db) {
                i.t.r.b.a(_db);
            }

            // Checks the live schema table by table and stops at the first mismatch, reporting the
            // expected and found layouts. Any edit to the CREATE statements above must also be
            // made here.
            @Override
            public j_2.b g(i.v.a.b _db) {
                HashMap<String, i.t.r.d.a> columns = new HashMap<>(5);
                columns.put("keyword_id", new i.t.r.d.a("keyword_id", "INTEGER", true, 1, null, 1));
                columns.put("term", new i.t.r.d.a("term", "TEXT", true, 0, null, 1));
                columns.put("enabled", new i.t.r.d.a("enabled", "INTEGER", true, 0, null, 1));
                columns.put("created_date", new i.t.r.d.a("created_date", "INTEGER", true, 0, null, 1));
                columns.put("last_topic_id", new i.t.r.d.a("last_topic_id", "INTEGER", true, 0, null, 1));
                HashSet<i.t.r.d.b> foreignKeys = new HashSet<>(0);
                HashSet<i.t.r.d.d_2> indices = new HashSet<>(1);
                indices.add(new i.t.r.d.d_2("term", true, Arrays.asList("term")));
                i.t.r.d _info = new i.t.r.d("keywords", columns, foreignKeys, indices);
                i.t.r.d existing = i.t.r.d.a(_db, "keywords");
                if (!_info.equals(existing)) {
                    return new j_2.b(false, "keywords(com.welterix.components.alerts.db.entity.KeywordEntity).\n Expected:\n" + _info + "\n Found:\n" + existing);
                }
                HashMap<String, i.t.r.d.a> columns2 = new HashMap<>(3);
                columns2.put("topic_id", new i.t.r.d.a("topic_id", "INTEGER", true, 1, null, 1));
                columns2.put("title", new i.t.r.d.a("title", "TEXT", true, 0, null, 1));
                columns2.put("notified", new i.t.r.d.a("notified", "INTEGER", true, 0, null, 1));
                i.t.r.d _info2 = new i.t.r.d("topics", columns2, new HashSet(0), new HashSet(0));
                i.t.r.d existing2 = i.t.r.d.a(_db, "topics");
                if (!_info2.equals(existing2)) {
                    return new j_2.b(false, "topics(com.welterix.components.alerts.db.entity.TopicEntity).\n Expected:\n" + _info2 + "\n Found:\n" + existing2);
                }
                HashMap<String, i.t.r.d.a> columns3 = new HashMap<>(2);
                // The fourth value follows the PRIMARY KEY(keyword_id, topic_id) order, 1 then 2.
                // Columns outside a primary key use 0.
                columns3.put("keyword_id", new i.t.r.d.a("keyword_id", "INTEGER", true, 1, null, 1));
                columns3.put("topic_id", new i.t.r.d.a("topic_id", "INTEGER", true, 2, null, 1));
                HashSet<i.t.r.d.b> foreignKeys2 = new HashSet<>(2);
                // "CASCADE" and "NO ACTION" mirror the ON DELETE and ON UPDATE clauses in the
                // CREATE statement.
                foreignKeys2.add(new i.t.r.d.b("keywords", "CASCADE", "NO ACTION", Arrays.asList("keyword_id"), Arrays.asList("keyword_id")));
                foreignKeys2.add(new i.t.r.d.b("topics", "CASCADE", "NO ACTION", Arrays.asList("topic_id"), Arrays.asList("topic_id")));
                HashSet<i.t.r.d.d_2> indices2 = new HashSet<>(1);
                indices2.add(new i.t.r.d.d_2("topic_id", false, Arrays.asList("topic_id")));
                i.t.r.d _info3 = new i.t.r.d("keywords_topics", columns3, foreignKeys2, indices2);
                i.t.r.d existing3 = i.t.r.d.a(_db, "keywords_topics");
                if (!_info3.equals(existing3)) {
                    return new j_2.b(false, "keywords_topics(com.welterix.components.alerts.db.entity.KeywordsTopicsEntity).\n Expected:\n" + _info3 + "\n Found:\n" + existing3);
                }
                return new j_2.b(true, null);
            }
        }, "c1f0dc28198bdb9d9839b4f39b230e42", "2d8bc48af380f617f54570df14dbcb11");
        Context context = config.b;
        String name = config.c;
        // The helper is built before this check, but nothing is opened without a context.
        if (context != null) {
            i.v.a.c.b factoryConfig = new i.v.a.c.b(context, name, helper, false);
            return config.a.a(factoryConfig);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
}

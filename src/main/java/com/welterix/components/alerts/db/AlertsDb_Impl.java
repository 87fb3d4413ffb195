/*
 * Implements the alerts database on Room. It lazily creates the three DAOs, tells the invalidation
 * tracker which tables to watch, and supplies the open helper that creates, drops, opens and
 * validates the schema. The schema has keywords and topics joined many-to-many by keywords_topics,
 * whose rows are deleted in cascade when either side is deleted. RoomOpenHelper drives the
 * delegate: it calls createAllTables for a new file, dropAllTables on a destructive migration and
 * onValidateSchema to compare the live tables with the expected TableInfo. onOpen then turns on
 * foreign keys and starts invalidation tracking.
 */
package com.welterix.components.alerts.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.keyword.dao.KeywordDao;
import app.keyword.dao.KeywordDaoImpl;
import app.keyword.dao.KeywordTopicDao;
import app.keyword.dao.KeywordTopicDaoImpl;
import app.keyword.dao.TopicDao;
import app.keyword.dao.TopicDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AlertsDb_Impl extends AlertsDb {
    /**
     * volatile so the unlocked first check in each getter sees a DAO fully published by another
     * thread.
     */
    public volatile KeywordDao keywordDao;
    public volatile TopicDao topicDao;
    public volatile KeywordTopicDao keywordTopicsDao;

    /**
     * Double-checked locking: an existing DAO is returned without locking. Otherwise the lock
     * ensures one KeywordDaoImpl is built, even if the first calls are concurrent.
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
            keywordDao = this.keywordDao;
        }
        return keywordDao;
    }

    /**
     * Same pattern as keywordDao(), guarding the topicDao field.
     */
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

    /**
     * Same pattern again; the backing field is keywordTopicsDao although the method is matchDao.
     */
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

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only the three
        // named tables are tracked.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "keywords", "topics", "keywords_topics");
    }

    /**
     * true: the foreign keys are deferred while the three tables are emptied.
     */
    @Override
    public void clearAllTables() {
        super.performClear(true, "keywords", "topics", "keywords_topics");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version. The two strings after the delegate are the identity hash and
        // its legacy form, which are checked against room_master_table on open.
        RoomOpenHelper helper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase sqliteDatabase = _db;
                // term is case-insensitive and uniquely indexed below, so "Laptop" and "laptop"
                // cannot both be stored.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `keywords` (`keyword_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `term` TEXT NOT NULL COLLATE NOCASE, `enabled` INTEGER NOT NULL, `created_date` INTEGER NOT NULL, `last_topic_id` INTEGER NOT NULL)");
                sqliteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `term` ON `keywords` (`term`)");
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `topics` (`topic_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `notified` INTEGER NOT NULL, PRIMARY KEY(`topic_id`))");
                // The composite key keeps each keyword–topic pair unique. Deleting a keyword or a
                // topic deletes its links, but only while foreign keys are on, which onOpen
                // ensures.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `keywords_topics` (`keyword_id` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, PRIMARY KEY(`keyword_id`, `topic_id`), FOREIGN KEY(`keyword_id`) REFERENCES `keywords`(`keyword_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`topic_id`) REFERENCES `topics`(`topic_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The composite key already serves lookups by keyword_id, so only topic_id gets
                // its own index.
                sqliteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `topic_id` ON `keywords_topics` (`topic_id`)");
                // Records the identity hash so a later open can tell whether the file matches this
                // schema.
                sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                sqliteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1f0dc28198bdb9d9839b4f39b230e42')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                SupportSQLiteDatabase sqliteDatabase = _db;
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `keywords`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `topics`");
                sqliteDatabase.execSQL("DROP TABLE IF EXISTS `keywords_topics`");
                // The mCallbacks loops below are room-compiler's; room-runtime 2.8 leaves
                // mCallbacks null and RoomOpenHelper itself calls the builder's callbacks
                // (onDestructiveMigration right after this drop, onCreate, onOpen).
                if (mCallbacks == null) {
                    return;
                }
                int size = mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    mCallbacks.get(i).onDestructiveMigration(_db);
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // With mCallbacks null there is nothing to call here (see dropAllTables);
                // PopulateCallback.onCreate is then run by RoomOpenHelper.
                if (mCallbacks == null) {
                    return;
                }
                int size = mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    mCallbacks.get(i).onCreate(_db);
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the opened handle before the invalidation tracker is initialised on it.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
                if (mCallbacks == null) {
                    return;
                }
                int size = mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    mCallbacks.get(i).onOpen(_db);
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // This schema creates no FTS tables, so there are normally no sync triggers here
                // to drop.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each table's expected columns, keys and indices are compared with
                // TableInfo.read, and the first mismatch returns false with an expected/found
                // message. The fourth Column argument is the primary-key position: 0 for none, and
                // 1 and 2 for the keywords_topics composite key.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                columns.put("keyword_id", new TableInfo.Column("keyword_id", "INTEGER", true, 1, null, 1));
                columns.put("term", new TableInfo.Column("term", "TEXT", true, 0, null, 1));
                columns.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
                columns.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, null, 1));
                columns.put("last_topic_id", new TableInfo.Column("last_topic_id", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(1);
                // true marks the term index unique, matching the CREATE UNIQUE INDEX statement
                // above.
                indices.add(new TableInfo.Index("term", true, Arrays.asList("term")));
                TableInfo _info = new TableInfo("keywords", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(_db, "keywords");
                if (!_info.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "keywords(com.welterix.components.alerts.db.entity.KeywordEntity).\n Expected:\n" + _info + "\n Found:\n" + existing);
                }
                HashMap<String, TableInfo.Column> columns2 = new HashMap<>(3);
                columns2.put("topic_id", new TableInfo.Column("topic_id", "INTEGER", true, 1, null, 1));
                columns2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                columns2.put("notified", new TableInfo.Column("notified", "INTEGER", true, 0, null, 1));
                TableInfo _info2 = new TableInfo("topics", columns2, new HashSet(0), new HashSet(0));
                TableInfo existing2 = TableInfo.read(_db, "topics");
                if (!_info2.equals(existing2)) {
                    return new RoomOpenHelper.ValidationResult(false, "topics(com.welterix.components.alerts.db.entity.TopicEntity).\n Expected:\n" + _info2 + "\n Found:\n" + existing2);
                }
                HashMap<String, TableInfo.Column> columns3 = new HashMap<>(2);
                columns3.put("keyword_id", new TableInfo.Column("keyword_id", "INTEGER", true, 1, null, 1));
                columns3.put("topic_id", new TableInfo.Column("topic_id", "INTEGER", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys2 = new HashSet<>(2);
                // The arguments are the referenced table, ON DELETE, ON UPDATE, then the local and
                // referenced columns. They must match the CREATE TABLE text, or validation fails.
                foreignKeys2.add(new TableInfo.ForeignKey("keywords", "CASCADE", "NO ACTION", Arrays.asList("keyword_id"), Arrays.asList("keyword_id")));
                foreignKeys2.add(new TableInfo.ForeignKey("topics", "CASCADE", "NO ACTION", Arrays.asList("topic_id"), Arrays.asList("topic_id")));
                HashSet<TableInfo.Index> indices2 = new HashSet<>(1);
                indices2.add(new TableInfo.Index("topic_id", false, Arrays.asList("topic_id")));
                TableInfo _info3 = new TableInfo("keywords_topics", columns3, foreignKeys2, indices2);
                TableInfo existing3 = TableInfo.read(_db, "keywords_topics");
                if (!_info3.equals(existing3)) {
                    return new RoomOpenHelper.ValidationResult(false, "keywords_topics(com.welterix.components.alerts.db.entity.KeywordsTopicsEntity).\n Expected:\n" + _info3 + "\n Found:\n" + existing3);
                }
                // Reached only when all three tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c1f0dc28198bdb9d9839b4f39b230e42", "2d8bc48af380f617f54570df14dbcb11");
        // The RoomOpenHelper becomes the callback of the helper built by the configured factory,
        // so creation, upgrades and opens are routed to the delegate above.
        SupportSQLiteOpenHelper.Configuration factoryConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(helper).build();
        return config.sqliteOpenHelperFactory.create(factoryConfig);
    }
}

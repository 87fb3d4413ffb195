/*
 * Builds the Room open helper for the forums database, which holds one table and one index.
 * createOpenHelper wraps a RoomOpenHelper.Delegate that creates, drops, validates and opens the
 * forums table together with its parent_id index, then passes it to the configured factory. When
 * Room opens the file, onOpen stores the database and starts the invalidation tracker, which
 * createInvalidationTracker sets up to watch forums only. Validation compares both the column map
 * and the index set, so the schema, the validation code and the identity hash have to change
 * together.
 */
package com.fenravan.rfdapilib.db.forums;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the `forums` table and its `parent_id` index. The CREATE statements, the column map and
 * index set in onValidateSchema(), and the hash strings must stay in step.
 */
public final class ForumsDb_Impl extends ForumsDb {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
                // The first string passed to RoomOpenHelper after the delegate matches the
                // identity_hash inserted into room_master_table in createAllTables(); keep them
                // identical. The delegate's version is ForumsDb's @Database version.
                RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // `order` is quoted with backticks because ORDER is an SQL keyword. children is
                // the only column without NOT NULL, matching the false in its validation entry;
                // every other column must be non-null on insert.
                db.execSQL("CREATE TABLE IF NOT EXISTS `forums` (`forum_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `can_post` INTEGER NOT NULL, `can_view` INTEGER NOT NULL, `is_subscribed` INTEGER NOT NULL, `can_subscribe` INTEGER NOT NULL, `url` TEXT NOT NULL, `offer_enabled` INTEGER NOT NULL, `trader_status` TEXT NOT NULL, `can_attach_files` INTEGER NOT NULL, `web_path` TEXT NOT NULL, `prefixes` TEXT NOT NULL, `prefix_title` TEXT NOT NULL, `down_vote_reasons` TEXT NOT NULL, `order` INTEGER NOT NULL, `children` TEXT, PRIMARY KEY(`forum_id`))");
                // IF NOT EXISTS lets this statement run without error against a file that already
                // has the index.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_forums_parent_id` ON `forums` (`parent_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row at the fixed id, so recreating the
                // tables overwrites the stored hash instead of failing.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5083da884b92e8ccf92076ce38a7dfcc')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // In SQLite, dropping a table also drops its indices, so index_forums_parent_id
                // needs no separate DROP INDEX.
                db.execSQL("DROP TABLE IF EXISTS `forums`");
                // The mCallbacks loops below are room-compiler's; room-runtime 2.8 leaves
                // mCallbacks null and RoomOpenHelper itself calls the builder's callbacks
                // (onDestructiveMigration right after this drop, onCreate, onOpen).
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker and the callbacks are handed
                // db, so they see it already assigned.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before migration steps execute.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity matches the 18 columns below. forum_id is the only column with
                // primary-key position 1; every other column has 0.
                final HashMap<String, TableInfo.Column> _columnsForums = new HashMap<String, TableInfo.Column>(18);
                _columnsForums.put("forum_id", new TableInfo.Column("forum_id", "INTEGER", true, 1, null, 1));
                _columnsForums.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsForums.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsForums.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
                _columnsForums.put("can_post", new TableInfo.Column("can_post", "INTEGER", true, 0, null, 1));
                _columnsForums.put("can_view", new TableInfo.Column("can_view", "INTEGER", true, 0, null, 1));
                _columnsForums.put("is_subscribed", new TableInfo.Column("is_subscribed", "INTEGER", true, 0, null, 1));
                _columnsForums.put("can_subscribe", new TableInfo.Column("can_subscribe", "INTEGER", true, 0, null, 1));
                _columnsForums.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsForums.put("offer_enabled", new TableInfo.Column("offer_enabled", "INTEGER", true, 0, null, 1));
                _columnsForums.put("trader_status", new TableInfo.Column("trader_status", "TEXT", true, 0, null, 1));
                _columnsForums.put("can_attach_files", new TableInfo.Column("can_attach_files", "INTEGER", true, 0, null, 1));
                _columnsForums.put("web_path", new TableInfo.Column("web_path", "TEXT", true, 0, null, 1));
                _columnsForums.put("prefixes", new TableInfo.Column("prefixes", "TEXT", true, 0, null, 1));
                _columnsForums.put("prefix_title", new TableInfo.Column("prefix_title", "TEXT", true, 0, null, 1));
                _columnsForums.put("down_vote_reasons", new TableInfo.Column("down_vote_reasons", "TEXT", true, 0, null, 1));
                _columnsForums.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                // False here corresponds to children lacking NOT NULL. Adding NOT NULL in
                // createAllTables without flipping this flag would make validation fail on every
                // newly created database.
                _columnsForums.put("children", new TableInfo.Column("children", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysForums = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesForums = new HashSet<TableInfo.Index>(1);
                // This must match the CREATE INDEX in createAllTables(): the same name, non-unique,
                // on parent_id alone. Changing one without the other makes onValidateSchema()
                // report a mismatch.
                _indicesForums.add(new TableInfo.Index("index_forums_parent_id", false, Arrays.asList("parent_id")));
                final TableInfo _infoForums = new TableInfo("forums", _columnsForums, _foreignKeysForums, _indicesForums);
                // TableInfo.read also reads the table's indices, so a missing or renamed parent_id
                // index alone is enough to make equals return false and report Expected and Found.
                final TableInfo _existingForums = TableInfo.read(db, "forums");
                if (! _infoForums.equals(_existingForums)) {
                    return new RoomOpenHelper.ValidationResult(false, "forums(com.fenravan.rfdapilib.forums.model.Forum).\n"
                            + " Expected:\n" + _infoForums + "\n"
                            + " Found:\n" + _existingForums);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5083da884b92e8ccf92076ce38a7dfcc", "c31149a02fb11434efce80c2ff105f08");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        // The helper is only constructed here; the create, validate and open callbacks run when a
        // database is first requested from it.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables or views, so forums is the
        // only table whose writes notify observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "forums");
    }

    @Override
    public void clearAllTables() {
        // False tells performClear there are no foreign keys to handle, matching the empty
        // foreign-key set in onValidateSchema. Only forums is listed because it is the single
        // table created.
        super.performClear(false, "forums");
    }
}

/*
 * Builds the Room open helper for the dealers database and serves its DAO. createOpenHelper wraps
 * a RoomOpenHelper.Delegate that creates, drops, validates and opens the single dealers table,
 * then hands it to the factory from the DatabaseConfiguration. Room drives the delegate when the
 * file is created, opened or migrated; onOpen stores the database and starts the invalidation
 * tracker, which createInvalidationTracker sets up to watch dealers alone. getDealersDao lazily
 * builds one DealerDaoImpl bound to this instance and returns it to every caller.
 */
package com.fenravan.rfdapilib.db.dealers;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dealers.DealerDao;
import app.db.dealers.DealerDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the single `dealers` table. The CREATE statement in createAllTables(), the expected shape in
 * onValidateSchema() and the hash strings passed to RoomOpenHelper have to be changed together; so
 * does src/main/assets/databases/dealers.db, which createFromAsset copies.
 */
public final class DealersDb_Impl extends DealersDb {

    /**
     * Volatile so that the unlocked null check in getDealersDao sees a DealerDaoImpl that another
     * thread published under the lock.
     */
    public volatile DealerDao dealerDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
                // The first string passed to RoomOpenHelper after the delegate is the same value
                // written into room_master_table in createAllTables(); keep the two identical. The
                // delegate's version is DealersDb's @Database version.
                RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL and dealer_id is the only primary-key column.
                // onValidateSchema compares against this column list, so a column added or retyped
                // here must be changed there too.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dealers` (`dealer_id` INTEGER NOT NULL, `name_en` TEXT NOT NULL, `name_fr` TEXT NOT NULL, `slug` TEXT NOT NULL, `logo_image_id` INTEGER NOT NULL, `url` TEXT NOT NULL, `is_featured` INTEGER NOT NULL, PRIMARY KEY(`dealer_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row at the fixed id, so running createAllTables
                // again overwrites the hash instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa912ec5dceba4570199b98fd7c999e4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS lets the drop succeed on a file where the table was never created.
                db.execSQL("DROP TABLE IF EXISTS `dealers`");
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
                // mDatabase is assigned before the invalidation tracker and the callbacks receive
                // db, so they all run with the field already set.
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
                // Runs before any migration step.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected schema is built one column at a time: the third argument mirrors
                // NOT NULL, and the fourth is the column's position in the primary key, 1 for
                // dealer_id and 0 for every other column.
                final HashMap<String, TableInfo.Column> _columnsDealers = new HashMap<String, TableInfo.Column>(7);
                _columnsDealers.put("dealer_id", new TableInfo.Column("dealer_id", "INTEGER", true, 1, null, 1));
                _columnsDealers.put("name_en", new TableInfo.Column("name_en", "TEXT", true, 0, null, 1));
                _columnsDealers.put("name_fr", new TableInfo.Column("name_fr", "TEXT", true, 0, null, 1));
                _columnsDealers.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                _columnsDealers.put("logo_image_id", new TableInfo.Column("logo_image_id", "INTEGER", true, 0, null, 1));
                _columnsDealers.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsDealers.put("is_featured", new TableInfo.Column("is_featured", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDealers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDealers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDealers = new TableInfo("dealers", _columnsDealers, _foreignKeysDealers, _indicesDealers);
                // TableInfo.read reports the table as it actually exists in db, and equals
                // compares columns, foreign keys and indices. For example, if the bundled
                // dealers.db declared url without NOT NULL, Found would show it as nullable, the
                // result would be false, and the message would print both shapes.
                final TableInfo _existingDealers = TableInfo.read(db, "dealers");
                if (! _infoDealers.equals(_existingDealers)) {
                    return new RoomOpenHelper.ValidationResult(false, "dealers(com.fenravan.rfdapilib.rfd.model.Dealer).\n"
                            + " Expected:\n" + _infoDealers + "\n"
                            + " Found:\n" + _existingDealers);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "aa912ec5dceba4570199b98fd7c999e4", "cc877164325dcb4a634b65c14e848b51");
        // The factory is the builder's: with createFromAsset it copies the asset before opening.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        // This only builds the helper; the delegate's callbacks run when a database is first
        // obtained from it.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty because no FTS tables or views exist, so only
        // writes to dealers invalidate observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "dealers");
    }

    @Override
    public void clearAllTables() {
        // False tells performClear that there are no foreign keys to handle, matching the empty
        // foreign-key set in onValidateSchema. The table list must name every table that
        // createAllTables creates.
        super.performClear(false, "dealers");
    }

    @Override
    public DealerDao getDealersDao() {
        // Double-checked locking: once the DAO is set, reads skip the lock. The second check
        // inside the lock makes two threads racing on the first call share one DealerDaoImpl.
        if (dealerDao != null) {
            return dealerDao;
        } else {
            synchronized(this) {
                if(dealerDao == null) {
                    dealerDao = new DealerDaoImpl(this);
                }
                return dealerDao;
            }
        }
    }
}

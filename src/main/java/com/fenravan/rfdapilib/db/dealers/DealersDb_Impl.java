package com.fenravan.rfdapilib.db.dealers;

import android.content.Context;

import app.db.dealers.DealerDao;
import app.db.dealers.DealerDaoImpl;

import i.t.g_2;
import i.t.j_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the single `dealers` table. The CREATE statement in a(), the expected shape in g() and the
 * hash strings passed to j_2 have to be changed together.
 */
public final class DealersDb_Impl extends DealersDb {

    public volatile DealerDao dealerDao;

    @Override
    public i.v.a.c a(i.t.a config) {
                // The first string passed to j_2 after the callback is the same value written into
                // room_master_table in a(); keep the two identical.
                j_2 _openCallback = new j_2(config, new j_2.a(2) {
            @Override
            public void a(i.v.a.b db) {
                ((i.v.a.f.a) db).e.execSQL("CREATE TABLE IF NOT EXISTS `dealers` (`dealer_id` INTEGER NOT NULL, `name_en` TEXT NOT NULL, `name_fr` TEXT NOT NULL, `slug` TEXT NOT NULL, `logo_image_id` INTEGER NOT NULL, `url` TEXT NOT NULL, `is_featured` INTEGER NOT NULL, PRIMARY KEY(`dealer_id`))");
                ((i.v.a.f.a) db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((i.v.a.f.a) db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa912ec5dceba4570199b98fd7c999e4')");
            }

            @Override
            public void b(i.v.a.b db) {
                ((i.v.a.f.a) db).e.execSQL("DROP TABLE IF EXISTS `dealers`");
                // This loop only checks that every entry in h_4 is non-null. A null entry throws
                // NullPointerException after the table has already been dropped.
                if (DealersDb_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = DealersDb_Impl.this.h_4.size(); _i < _size; _i++) {
                        // Registered callbacks must not be null.
                        if (DealersDb_Impl.this.h_4.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            @Override
            public void c(i.v.a.b db) {
                if (DealersDb_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = DealersDb_Impl.this.h_4.size(); _i < _size; _i++) {
                        DealersDb_Impl.this.h_4.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(i.v.a.b db) {
                // a_4 is assigned before e_4 and the h_4 entries receive db, so they all run with
                // the field already set.
                DealersDb_Impl.this.a_4 = db;
                DealersDb_Impl.this.e_4.a(db);
                if (DealersDb_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = DealersDb_Impl.this.h_4.size(); _i < _size; _i++) {
                        DealersDb_Impl.this.h_4.get(_i).b(db);
                    }
                }
            }

            @Override
            public void e(i.v.a.b db) {
            }

            @Override
            public void f(i.v.a.b db) {
                i.t.r.b.a(db);
            }

            @Override
            public j_2.b g(i.v.a.b db) {
                // The capacity of 7 equals the number of columns put below.
                final HashMap<String, i.t.r.d.a> _columnsDealers = new HashMap<String, i.t.r.d.a>(7);
                // The fourth argument is 1 only for dealer_id and 0 for every other column,
                // matching PRIMARY KEY(`dealer_id`). true matches each NOT NULL.
                _columnsDealers.put("dealer_id", new i.t.r.d.a("dealer_id", "INTEGER", true, 1, null, 1));
                _columnsDealers.put("name_en", new i.t.r.d.a("name_en", "TEXT", true, 0, null, 1));
                _columnsDealers.put("name_fr", new i.t.r.d.a("name_fr", "TEXT", true, 0, null, 1));
                _columnsDealers.put("slug", new i.t.r.d.a("slug", "TEXT", true, 0, null, 1));
                _columnsDealers.put("logo_image_id", new i.t.r.d.a("logo_image_id", "INTEGER", true, 0, null, 1));
                _columnsDealers.put("url", new i.t.r.d.a("url", "TEXT", true, 0, null, 1));
                _columnsDealers.put("is_featured", new i.t.r.d.a("is_featured", "INTEGER", true, 0, null, 1));
                final HashSet<i.t.r.d.b> _foreignKeysDealers = new HashSet<i.t.r.d.b>(0);
                final HashSet<i.t.r.d.d_2> _indicesDealers = new HashSet<i.t.r.d.d_2>(0);
                final i.t.r.d _infoDealers = new i.t.r.d("dealers", _columnsDealers, _foreignKeysDealers, _indicesDealers);
                final i.t.r.d _existingDealers = i.t.r.d.a(db, "dealers");
                // The live table must match these columns exactly, with no foreign keys and no
                // indices. Any difference returns false, and the message carries both
                // descriptions.
                if (! _infoDealers.equals(_existingDealers)) {
                    return new j_2.b(false, "dealers(com.fenravan.rfdapilib.rfd.model.Dealer).\n"
                            + " Expected:\n" + _infoDealers + "\n"
                            + " Found:\n" + _existingDealers);
                }
                return new j_2.b(true, null);
            }
        }, "aa912ec5dceba4570199b98fd7c999e4", "cc877164325dcb4a634b65c14e848b51");
        Context context = config.b;
        String name = config.c;
        // A null context fails here, before config.a is asked for a helper.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final i.v.a.c.b _sqliteConfig = new i.v.a.c.b(context, name, _openCallback, false);
        final i.v.a.c _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public g_2 d() {
        // Both maps are empty, and `dealers` is the only table name given.
        return new g_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "dealers");
    }

    @Override
    public DealerDao dealersDao() {
        // The volatile field lets this unlocked read see a fully built DAO. The locked second
        // check ensures at most one DealerDaoImpl is created per instance.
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

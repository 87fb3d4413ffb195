package com.fenravan.rfdapilib.db.forums;

import android.content.Context;

import i.t.g_2;
import i.t.j_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the `forums` table and its `parent_id` index. The CREATE statements, the column map and
 * index set in g(), and the hash strings must stay in step.
 */
public final class ForumsDb_Impl extends ForumsDb {

    @Override
    public i.v.a.c a(i.t.a config) {
                // The first string passed to j_2 after the callback matches the identity_hash
                // inserted into room_master_table in a(); keep them identical.
                j_2 _openCallback = new j_2(config, new j_2.a(2) {
            @Override
            public void a(i.v.a.b db) {
                ((i.v.a.f.a) db).e.execSQL("CREATE TABLE IF NOT EXISTS `forums` (`forum_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `can_post` INTEGER NOT NULL, `can_view` INTEGER NOT NULL, `is_subscribed` INTEGER NOT NULL, `can_subscribe` INTEGER NOT NULL, `url` TEXT NOT NULL, `offer_enabled` INTEGER NOT NULL, `trader_status` TEXT NOT NULL, `can_attach_files` INTEGER NOT NULL, `web_path` TEXT NOT NULL, `prefixes` TEXT NOT NULL, `prefix_title` TEXT NOT NULL, `down_vote_reasons` TEXT NOT NULL, `order` INTEGER NOT NULL, `children` TEXT, PRIMARY KEY(`forum_id`))");
                ((i.v.a.f.a) db).e.execSQL("CREATE INDEX IF NOT EXISTS `index_forums_parent_id` ON `forums` (`parent_id`)");
                ((i.v.a.f.a) db).e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((i.v.a.f.a) db).e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5083da884b92e8ccf92076ce38a7dfcc')");
            }

            @Override
            public void b(i.v.a.b db) {
                ((i.v.a.f.a) db).e.execSQL("DROP TABLE IF EXISTS `forums`");
                // This loop only checks that every h_4 entry is non-null. A null entry throws
                // NullPointerException after `forums` has already been dropped.
                if (ForumsDb_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = ForumsDb_Impl.this.h_4.size(); _i < _size; _i++) {
                        // Registered callbacks must not be null.
                        if (ForumsDb_Impl.this.h_4.get(_i) == null) {
                            throw new NullPointerException();
                        }
                    }
                }
            }

            @Override
            public void c(i.v.a.b db) {
                if (ForumsDb_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = ForumsDb_Impl.this.h_4.size(); _i < _size; _i++) {
                        ForumsDb_Impl.this.h_4.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(i.v.a.b db) {
                // a_4 is set before e_4 and the h_4 entries are handed db, so they see it already
                // assigned.
                ForumsDb_Impl.this.a_4 = db;
                ForumsDb_Impl.this.e_4.a(db);
                if (ForumsDb_Impl.this.h_4 != null) {
                    for (int _i = 0, _size = ForumsDb_Impl.this.h_4.size(); _i < _size; _i++) {
                        ForumsDb_Impl.this.h_4.get(_i).b(db);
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
                // The capacity of 18 matches the eighteen columns put below.
                final HashMap<String, i.t.r.d.a> _columnsForums = new HashMap<String, i.t.r.d.a>(18);
                // forum_id alone has primary-key position 1, matching PRIMARY KEY(`forum_id`). All
                // other columns use 0.
                _columnsForums.put("forum_id", new i.t.r.d.a("forum_id", "INTEGER", true, 1, null, 1));
                _columnsForums.put("name", new i.t.r.d.a("name", "TEXT", true, 0, null, 1));
                _columnsForums.put("type", new i.t.r.d.a("type", "INTEGER", true, 0, null, 1));
                _columnsForums.put("parent_id", new i.t.r.d.a("parent_id", "INTEGER", true, 0, null, 1));
                _columnsForums.put("can_post", new i.t.r.d.a("can_post", "INTEGER", true, 0, null, 1));
                _columnsForums.put("can_view", new i.t.r.d.a("can_view", "INTEGER", true, 0, null, 1));
                _columnsForums.put("is_subscribed", new i.t.r.d.a("is_subscribed", "INTEGER", true, 0, null, 1));
                _columnsForums.put("can_subscribe", new i.t.r.d.a("can_subscribe", "INTEGER", true, 0, null, 1));
                _columnsForums.put("url", new i.t.r.d.a("url", "TEXT", true, 0, null, 1));
                _columnsForums.put("offer_enabled", new i.t.r.d.a("offer_enabled", "INTEGER", true, 0, null, 1));
                _columnsForums.put("trader_status", new i.t.r.d.a("trader_status", "TEXT", true, 0, null, 1));
                _columnsForums.put("can_attach_files", new i.t.r.d.a("can_attach_files", "INTEGER", true, 0, null, 1));
                _columnsForums.put("web_path", new i.t.r.d.a("web_path", "TEXT", true, 0, null, 1));
                _columnsForums.put("prefixes", new i.t.r.d.a("prefixes", "TEXT", true, 0, null, 1));
                _columnsForums.put("prefix_title", new i.t.r.d.a("prefix_title", "TEXT", true, 0, null, 1));
                _columnsForums.put("down_vote_reasons", new i.t.r.d.a("down_vote_reasons", "TEXT", true, 0, null, 1));
                // `order` is an SQL keyword, so the CREATE statement quotes it in backticks. The
                // map key is the bare name.
                _columnsForums.put("order", new i.t.r.d.a("order", "INTEGER", true, 0, null, 1));
                // children is the only nullable column: false here, and it has no NOT NULL in the
                // CREATE statement.
                _columnsForums.put("children", new i.t.r.d.a("children", "TEXT", false, 0, null, 1));
                final HashSet<i.t.r.d.b> _foreignKeysForums = new HashSet<i.t.r.d.b>(0);
                final HashSet<i.t.r.d.d_2> _indicesForums = new HashSet<i.t.r.d.d_2>(1);
                // This must match the CREATE INDEX in a(): the same name, non-unique, on parent_id
                // alone. Changing one without the other makes g() report a mismatch.
                _indicesForums.add(new i.t.r.d.d_2("index_forums_parent_id", false, Arrays.asList("parent_id")));
                final i.t.r.d _infoForums = new i.t.r.d("forums", _columnsForums, _foreignKeysForums, _indicesForums);
                final i.t.r.d _existingForums = i.t.r.d.a(db, "forums");
                // The live table must match the columns, have no foreign keys, and have exactly
                // this one index. Otherwise false is returned with the expected and found shapes.
                if (! _infoForums.equals(_existingForums)) {
                    return new j_2.b(false, "forums(com.fenravan.rfdapilib.forums.model.Forum).\n"
                            + " Expected:\n" + _infoForums + "\n"
                            + " Found:\n" + _existingForums);
                }
                return new j_2.b(true, null);
            }
        }, "5083da884b92e8ccf92076ce38a7dfcc", "c31149a02fb11434efce80c2ff105f08");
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
        // Both maps are empty, and `forums` is the only table name given.
        return new g_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "forums");
    }
}

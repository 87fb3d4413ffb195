/*
 * Room-style data access for the dealers table. The constructor builds an insert adapter and a
 * shared update statement, which callers use through the public fields, while the two query
 * methods build a RoomSQLiteQuery, bind its arguments, run it on __db and map each cursor row to a
 * Dealer. Both queries read the same seven columns the insert binds and sort by English name,
 * ignoring ASCII case. Each query acquires its statement and releases it in finally after closing
 * the cursor, so nothing is held between calls.
 */
package app.db.dealers;

import android.database.Cursor;

import com.fenravan.rfdapilib.rfd.model.Dealer;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DealerDaoImpl implements DealerDao {
  // DealerQuery runs its statements against this database through this field.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Dealer> __insertionAdapterOfDealer;

  public final SharedSQLiteStatement __preparedStmtOfSetFeatured;

  public DealerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDealer = new EntityInsertionAdapter<Dealer>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that breaks a uniqueness constraint replaces the stored row
        // instead of failing.
        return "INSERT OR REPLACE INTO `dealers` (`dealer_id`,`name_en`,`name_fr`,`slug`,`logo_image_id`,`url`,`is_featured`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dealer value) {
        stmt.bindLong(1, value.getDealerId());
        // The nullable text columns are bound as NULL explicitly because bindString does not
        // accept null; dealer_id and logo_image_id go through bindLong with no null branch.
        if (value.getNameEn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameEn());
        }
        if (value.getNameFr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameFr());
        }
        if (value.getSlug() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSlug());
        }
        stmt.bindLong(5, value.getLogoImageId());
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and the queries read any
        // non-zero value back as true.
        _tmp = value.isFeatured() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfSetFeatured = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the dealer_id; this statement only ever sets the flag to 1
        // and nothing here clears it.
        final String _query = "UPDATE dealers SET is_featured = 1 WHERE dealer_id = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dealers";
        return _query;
      }
    };
  }


  @Override
  public List<Dealer> findByIds(final int[] id) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM dealers WHERE dealer_id IN (");
    final int _inputSize = id.length;
    // Appends one placeholder per id. For {5, 9} the SQL becomes "... IN (?,?) ORDER BY ...", and
    // the loop below binds 5 to index 1 and 9 to index 2; duplicate ids still return each matching
    // row once.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY name_en COLLATE NOCASE ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfDealerId = CursorUtil.getColumnIndexOrThrow(_cursor, "dealer_id");
      final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_en");
      final int _cursorIndexOfNameFr = CursorUtil.getColumnIndexOrThrow(_cursor, "name_fr");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfLogoImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "is_featured");
      // getCount presizes the list to the number of matching rows.
      final List<Dealer> _result = new ArrayList<Dealer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Dealer _item_1;
        final int _tmpDealerId;
        _tmpDealerId = _cursor.getInt(_cursorIndexOfDealerId);
        final String _tmpNameEn;
        _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
        final String _tmpNameFr;
        _tmpNameFr = _cursor.getString(_cursorIndexOfNameFr);
        final String _tmpSlug;
        _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
        final int _tmpLogoImageId;
        _tmpLogoImageId = _cursor.getInt(_cursorIndexOfLogoImageId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final boolean _tmpIsFeatured;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFeatured);
        _tmpIsFeatured = _tmp != 0;
        _item_1 = new Dealer(_tmpDealerId,_tmpNameEn,_tmpNameFr,_tmpSlug,_tmpLogoImageId,_tmpUrl,_tmpIsFeatured);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Matches the query anywhere in the English or French name, ignoring ASCII case, so "mart"
  // finds "Walmart"; rows come back sorted like findByIds.
  @Override
  public List<Dealer> searchFor(final String query) {
    final String _sql = "SELECT * FROM dealers WHERE name_en LIKE '%' || ? || '%' OR name_fr LIKE '%' || ? || '%' ORDER BY name_en COLLATE NOCASE ASC";
    // The same text fills both placeholders, one for each name column.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null query makes each LIKE pattern NULL, which matches no row, so the result is empty; an
    // empty string gives the pattern '%%' and returns every row where either name is non-null.
    if (query == null) {
      _statement.bindNull(1);
      _statement.bindNull(2);
    } else {
      _statement.bindString(1, query);
      _statement.bindString(2, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDealerId = CursorUtil.getColumnIndexOrThrow(_cursor, "dealer_id");
      final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_en");
      final int _cursorIndexOfNameFr = CursorUtil.getColumnIndexOrThrow(_cursor, "name_fr");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfLogoImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_image_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "is_featured");
      final List<Dealer> _result = new ArrayList<Dealer>(_cursor.getCount());
      // Maps each row inline, with the same column handling as findByIds.
      while(_cursor.moveToNext()) {
        _result.add(new Dealer(_cursor.getInt(_cursorIndexOfDealerId), _cursor.getString(_cursorIndexOfNameEn),
            _cursor.getString(_cursorIndexOfNameFr), _cursor.getString(_cursorIndexOfSlug),
            _cursor.getInt(_cursorIndexOfLogoImageId), _cursor.getString(_cursorIndexOfUrl),
            _cursor.getInt(_cursorIndexOfIsFeatured) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

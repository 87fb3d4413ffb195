/*
 * Callable that runs an already bound RoomSQLiteQuery against a DealerDaoImpl's database and maps
 * each row to a Dealer, reading the same seven columns as DealerDaoImpl's own queries. Each call
 * opens a fresh cursor and closes it in finally, so it can run repeatedly and return a new list
 * each time.
 */
package app.db.dealers;

import android.database.Cursor;

import com.fenravan.rfdapilib.rfd.model.Dealer;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DealerQuery implements Callable<List<Dealer>> {
    public final DealerDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public DealerQuery(DealerDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Dealer> call() {
        // The statement is not released after reading, so the same instance can be called again;
        // it reaches release() only in finalize.
        Cursor cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            int dealerId = CursorUtil.getColumnIndexOrThrow(cursor, "dealer_id");
            int nameEn = CursorUtil.getColumnIndexOrThrow(cursor, "name_en");
            int nameFr = CursorUtil.getColumnIndexOrThrow(cursor, "name_fr");
            int slug = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
            int logoImageId = CursorUtil.getColumnIndexOrThrow(cursor, "logo_image_id");
            int url = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int isFeatured = CursorUtil.getColumnIndexOrThrow(cursor, "is_featured");
            // The list is presized to the row count; an empty result gives an empty list, never
            // null.
            List<Dealer> dealers = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int tmpDealerId = cursor.getInt(dealerId);
                String tmpNameEn = cursor.getString(nameEn);
                String tmpNameFr = cursor.getString(nameFr);
                String tmpSlug = cursor.getString(slug);
                int tmpLogoImageId = cursor.getInt(logoImageId);
                String tmpUrl = cursor.getString(url);
                // is_featured is stored as an integer, and any non-zero value reads as true.
                boolean tmpIsFeatured = cursor.getInt(isFeatured) != 0;
                Dealer dealer = new Dealer(tmpDealerId, tmpNameEn, tmpNameFr, tmpSlug, tmpLogoImageId, tmpUrl, tmpIsFeatured);
                dealers.add(dealer);
            }
            return dealers;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the statement to Room's pool only when this object is finalized, so the
        // statement lives as long as this object.
        statement.release();
    }
}

/*
 * Persists a per-dealer notify setting into the Dealers table through AlertsDbHelper, opening a
 * writable database for each save and closing the helper afterwards.
 */
package app.alerts4;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DealerAlertStore {
    public AlertsDbHelper dbHelper;

    public DealerAlertStore(Context ctx) {
        dbHelper = new AlertsDbHelper(ctx);
    }

    public boolean saveDealerNotify(int dealer_id, int notify) {

        // Ids below 1 return false before the database is opened, e.g. 0 or -5 write nothing.
        if(dealer_id < 1) return false;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues v = new ContentValues();
        v.put("dealer_id", dealer_id);
        v.put("notify", notify);

        // replace inserts a row or, when one with the same dealer_id primary key exists, replaces
        // it, so repeated saves leave one row per dealer.
        db.replace("Dealers", null, v);

        dbHelper.close();
        return true;
    }
}

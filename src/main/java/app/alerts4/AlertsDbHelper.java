/*
 * Creates the local alerts SQLite database at schema version 1, with a Dealers table keyed by
 * dealer id that carries a notify flag defaulting to 1, and an Alerts table for rows tied to a
 * dealer id.
 */
package app.alerts4;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlertsDbHelper extends SQLiteOpenHelper {

    public AlertsDbHelper(Context context) {
        // Version 1 goes to SQLiteOpenHelper: onCreate runs only when the database file does not
        // exist yet, and a higher number would route to onUpgrade instead.
        super(context, "alerts.sqlite", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dealer_id as primary key allows one row per dealer, which the replace call in
        // DealerAlertStore relies on.
        String sql = "CREATE TABLE Dealers (dealer_id INTEGER PRIMARY KEY NOT NULL, " +
                "notify INTEGER NOT NULL DEFAULT 1  " +
                ") ";
        db.execSQL(sql);
        sql = "CREATE TABLE Alerts (id" +
                "INTEGER NOT NULL, " +
                "dealer_id INTEGER NOT NULL, " +
                "type" +
                "TEXT NOT NULL, " +
                "data" +
                "TEXT NOT NULL, " +
                "is_new" +
                "INTEGER NOT NULL DEFAULT 0  " +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

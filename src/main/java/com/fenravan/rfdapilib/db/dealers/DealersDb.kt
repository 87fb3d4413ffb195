/*
 * Room database for dealers, opened as one process-wide instance. When it is built, a
 * pending-update flag makes Room seed the file from the bundled asset, and the flag is then
 * cleared. The flag defaults to true, so a first run also seeds. OnUpdateReceiver sets the flag
 * again after a package replacement.
 */
package com.fenravan.rfdapilib.db.dealers

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.db.dealers.DealerDao
import com.fenravan.rfdapilib.db.Converters
import com.fenravan.rfdapilib.db.OnUpdateReceiver
import com.fenravan.rfdapilib.rfd.model.Dealer

@Database(
        entities = [
            Dealer::class
        ],
        version = 3, exportSchema = false
)
@TypeConverters(Converters::class)
abstract class DealersDb : RoomDatabase() {

    abstract val dealersDao: DealerDao

    companion object {

        @Volatile private var INSTANCE: DealersDb? = null

        /**
         * The second null check inside synchronized stops two threads from both building the
         * database.
         */
        fun getInstance(context: Context): DealersDb =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
                }

        fun buildDatabase(context: Context): DealersDb {
            val builder = Room.databaseBuilder(context.applicationContext,
                    DealersDb::class.java, "dealers.db").fallbackToDestructiveMigration()

            // This is the default preferences file, the same one OnUpdateReceiver writes.
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            val updatePending = sharedPref
                    .getBoolean("pref_update_dealers_db", true)
            if (updatePending) {
                builder.createFromAsset("databases/dealers.db")
                OnUpdateReceiver.setUpdatePending(context, false)
            }

            return builder.build()
        }

    }

}

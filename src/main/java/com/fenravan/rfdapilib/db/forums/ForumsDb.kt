package com.fenravan.rfdapilib.db.forums

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenravan.rfdapilib.db.Converters
import com.fenravan.rfdapilib.forums.model.Forum

/**
 * Registers only Forum (table `forums`) at schema version 1 and declares no DAO accessor.
 */
@Database(
        entities = [
            Forum::class
        ], version = 1, exportSchema = false
)
@TypeConverters(Converters::class)
abstract class ForumsDb : RoomDatabase() {

    companion object
}

package com.fenravan.rfdapilib.db.forums

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Registers only TopicEntity at schema version 1 and declares no DAO accessor.
 */
@Database(
        entities = [
            TopicEntity::class
        ], version = 1, exportSchema = false
)
@TypeConverters(Converters::class)
abstract class ForumsDb : RoomDatabase() {

    companion object
}

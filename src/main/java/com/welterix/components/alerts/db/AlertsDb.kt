/*
 * Defines the Room database that holds the keyword, topic and keyword–topic match tables at schema
 * version 2. A single instance is built on first request and then shared by the whole process.
 * Building it registers the 1→2 migration and a creation callback that seeds sample keywords.
 * Callers reach the tables only through the three DAO accessors.
 */
package com.welterix.components.alerts.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.alerts6.BackgroundRunner
import app.date.DateConverter
import app.keyword.dao.KeywordDao
import app.keyword.dao.KeywordTopicDao
import app.keyword.dao.TopicDao
import app.keyword.entity.KeywordEntity
import app.keyword.entity.KeywordTopicEntity
import app.keyword.entity.TopicEntity
import org.threeten.bp.Instant

@Database(entities = [KeywordEntity::class, TopicEntity::class, KeywordTopicEntity::class], version = 2)
@TypeConverters(DateConverter::class)
abstract class AlertsDb : RoomDatabase() {

    companion object {
        /**
         * Marked volatile so that a value written inside the lock is visible to threads that read
         * it later.
         */
        @Volatile private var INSTANCE: AlertsDb? = null

        /**
         * Returns the cached database and builds it on the first call; the seeding callback also
         * calls this method to reach its DAO.
         */
        fun getInstance(context: Context): AlertsDb = synchronized(this) {
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { db -> INSTANCE = db }
            }
        }

        fun buildDatabase(context: Context): AlertsDb {
            return Room.databaseBuilder(context.applicationContext, AlertsDb::class.java, "alerts.db")
                    .addCallback(PopulateCallback(context))
                    .addMigrations(MIGRATION_1_2)
                    .build()
        }

        val MIGRATION_1_2 = object: Migration(1,2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing version-1 topic rows get notified = 1, and NOT NULL needs that default
                // for the ALTER to succeed on a table that already has rows.
                database.execSQL("ALTER TABLE topics ADD COLUMN notified INTEGER DEFAULT 1 NOT NULL")
            }
        }

        /**
         * Each Instant.now() runs once, when the companion is initialised, so the seeded rows
         * carry that startup time rather than the time of insertion.
         */
        val defaultKeywords = listOf(
                KeywordEntity(0, "Lego", false, Instant.now()),
                KeywordEntity(0, "Price error", false, Instant.now()),
                KeywordEntity(0, "PS4", false, Instant.now())
        )

        // Seeds the keyword table with a few disabled sample keywords when the database is first created
        internal class PopulateCallback(private val context: Context) : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                // The insert is handed to BackgroundRunner instead of running on the thread that
                // is opening the database.
                BackgroundRunner.runInBackground {
                    AlertsDb.getInstance(context).keywordDao().insert(defaultKeywords)
                }
            }
        }
    }

    abstract fun keywordDao(): KeywordDao

    abstract fun matchDao(): KeywordTopicDao

    abstract fun topicDao(): TopicDao
}

/*
 * Declares the Room database for the progress and badge tables and hands out one shared instance
 * per process. The instance is built lazily from the application context, so no activity is held.
 */
package com.calterel.nobet.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [UserProgressEntity::class, BadgeEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userProgressDao(): UserProgressDao
    abstract fun badgeDao(): BadgeDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null
        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database, and @Volatile publishes the stored instance to other
                // threads.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "nobet.db"
                ).build().also { INSTANCE = it }
            }
    }
}

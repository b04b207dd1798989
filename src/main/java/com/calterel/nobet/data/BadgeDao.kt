/*
 * Suspending Room access to badges: insert overwrites any row sharing its id, and getAll reads
 * every row with no set order.
 */
package com.calterel.nobet.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BadgeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(badge: BadgeEntity)

    @Query("SELECT * FROM badges")
    suspend fun getAll(): List<BadgeEntity>
}

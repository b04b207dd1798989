package com.calterel.nobet.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Progression row; the id defaults to 1.
 */
@Entity(tableName = "user_progress")
data class UserProgressEntity(
    @PrimaryKey val id: Int = 1,
    val sinceTimestamp: Long,
    val highestLevelEverReached: Int = 1,
    val relapseCount: Int = 0
)

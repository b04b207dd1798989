/*
 * Room row for one badge; keeping the default id of 0 lets SQLite assign the key on insert.
 */
package com.calterel.nobet.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "badges")
data class BadgeEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val level: Int,
    val titleKey: String,
    val achievedAtTimestamp: Long
)

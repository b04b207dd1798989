/*
 * Keeps one stored progress record in step with the player's actions. getOrCreateProgress creates
 * it on first use, with the streak starting now. The other two methods go through it and then
 * write an updated copy back with upsert. A relapse restarts the streak and counts it, and a badge
 * is recorded only when a new highest level is reached.
 */
package com.calterel.nobet.gamification

import android.content.Context
import com.calterel.nobet.data.AppDatabase
import com.calterel.nobet.data.BadgeEntity
import com.calterel.nobet.data.UserProgressEntity

/**
 * Relapse = full reset declared by the player. The streak restarts from now
 * and the relapse count is incremented.
 */
object RelapseManager {

    suspend fun getOrCreateProgress(context: Context): UserProgressEntity {
        val db = AppDatabase.getInstance(context)
        val dao = db.userProgressDao()
        val existing = dao.get()
        // A stored record is returned unchanged, so later calls never move the original streak
        // start.
        if (existing != null) return existing
        val fresh = UserProgressEntity(
            sinceTimestamp = System.currentTimeMillis()
        )
        dao.upsert(fresh)
        return fresh
    }

    suspend fun declareRelapse(context: Context) {
        val db = AppDatabase.getInstance(context)
        val current = getOrCreateProgress(context)
        // copy keeps every other field, such as highestLevelEverReached, so badges survive a
        // relapse.
        val updated = current.copy(
            sinceTimestamp = System.currentTimeMillis(),
            relapseCount = current.relapseCount + 1
        )
        db.userProgressDao().upsert(updated)
    }

    /** Records a new badge if reachedLevel is a new high. */
    suspend fun recordBadgeIfNewLevel(context: Context, reachedLevel: Int) {
        val db = AppDatabase.getInstance(context)
        val progress = getOrCreateProgress(context)
        // With highest 3, reaching 3 returns without writing, while reaching 4 saves 4 and inserts
        // one badge.
        if (reachedLevel <= progress.highestLevelEverReached) return
        db.userProgressDao().upsert(progress.copy(highestLevelEverReached = reachedLevel))
        // The title comes from LevelSystem.titleForLevel, which gives the top rank title for
        // levels past its list.
        db.badgeDao().insert(
            BadgeEntity(
                level = reachedLevel,
                titleKey = LevelSystem.titleForLevel(reachedLevel),
                achievedAtTimestamp = System.currentTimeMillis()
            )
        )
    }
}

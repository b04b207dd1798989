package com.calterel.nobet.gamification

import java.util.concurrent.TimeUnit

/**
 * Computes player level from clean days since the user's sinceTimestamp reset date.
 * A declared relapse restarts the streak through RelapseManager.
 */
object LevelSystem {
    /** Minimum clean days required for each of the 12 levels. */
    val DAY_THRESHOLDS = listOf(0, 2, 5, 10, 15, 21, 30, 45, 60, 90, 150, 365)

    private val RANK_TITLES = listOf(
        "Recrue", "Novice", "Soldat", "Caporal", "Sergent", "Sergent-Chef",
        "Lieutenant", "Capitaine", "Commandant", "Colonel", "Général", "Légende"
    )

    /**
     * Level is one plus the last index whose threshold is met. For example, 12 days reaches
     * threshold 10, giving level 4. Negative days still return 1.
     */
    fun levelForDays(daysSinceReset: Long): Int {
        var level = 1
        DAY_THRESHOLDS.forEachIndexed { index, threshold ->
            if (daysSinceReset >= threshold) level = index + 1
        }
        return level
    }

    fun daysSince(sinceTimestamp: Long): Long {
        // toDays truncates, so 47 hours counts as 1 day.
        val diffMs = System.currentTimeMillis() - sinceTimestamp
        return TimeUnit.MILLISECONDS.toDays(diffMs)
    }

    // Out-of-range levels fall back to the highest rank title.
    fun titleForLevel(level: Int): String {
        return RANK_TITLES.getOrElse(level - 1) { RANK_TITLES.last() }
    }

    fun daysUntilNextLevel(daysSinceReset: Long): Int? {
        val currentLevel = levelForDays(daysSinceReset)
        if (currentLevel >= DAY_THRESHOLDS.size) return null
        // Levels are 1-based, so index currentLevel holds the next level's threshold. For example,
        // 12 days is level 4, the next threshold is 15, and 3 days remain.
        val nextThreshold = DAY_THRESHOLDS[currentLevel]
        return (nextThreshold - daysSinceReset).toInt()
    }
}

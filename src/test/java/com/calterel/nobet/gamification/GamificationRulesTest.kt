/*
 * Checks the pure rules behind levels and savings. It maps day counts to levels and titles, counts
 * whole days since a timestamp, multiplies days by the daily stake, and picks a wording band for
 * an amount saved.
 */
package com.calterel.nobet.gamification

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GamificationRulesTest {

    @Test
    fun levelsFollowTheDayThresholds() {
        // Traced from these pairs: 0 and 1 day give level 1, 2 gives 2, 12 gives 4, 364 gives 11,
        // and 365 reaches 12, the last level, so no next level is left.
        assertEquals(listOf(1, 1, 2, 4, 11, 12), listOf(0L, 1, 2, 12, 364, 365).map(LevelSystem::levelForDays))
        assertEquals(1, LevelSystem.daysUntilNextLevel(364))
        assertNull(LevelSystem.daysUntilNextLevel(365))
        // Levels 12 and 13 share the top title, so titles stop changing above 12.
        assertEquals(listOf("Recrue", "Légende", "Légende"), listOf(1, 12, 13).map(LevelSystem::titleForLevel))
        // Only whole days count: 47 hours is one day.
        assertEquals(1L, LevelSystem.daysSince(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(47)))
    }

    @Test
    fun savingsUseTheStakeAndFallInBands() {
        val app = RuntimeEnvironment.getApplication()
        // With no stake set, 30 days × 2 000 gives 60 000.
        assertEquals(60_000L, SavingsRepository.totalSaved(app, 30)) // default stake 2 000 FCFA
        // A negative stake is stored as 0 rather than rejected.
        SavingsRepository.setDailyStake(app, -500)
        assertEquals(0L, SavingsRepository.getDailyStake(app))

        // These are the lower bounds of the five bands; the set size of 5 shows that each gives
        // different wording.
        val bands = listOf(0L, 10_000L, 40_000L, 100_000L, 300_000L).map(SavingsRepository::equivalenceFor)
        assertEquals(5, bands.toSet().size)
        // One less than each bound falls in the band below, so each bound is the first amount of
        // its band.
        assertEquals(bands.dropLast(1), listOf(9_999L, 39_999L, 99_999L, 299_999L).map(SavingsRepository::equivalenceFor))
        assertEquals("de quoi commencer à financer un vrai petit projet.", bands.last())
    }
}

/*
 * Drives MainActivity under Robolectric against a fresh database with onboarding marked complete.
 * It checks the home counters, level bar, milestones, savings, avatar, bottom navigation and the
 * relapse flow. Each test writes a progress row starting some days back, then launch builds the
 * activity and waits for the asynchronous data load to reach the views. Expected texts are
 * formatted from the app's own resources with the same arguments, so the assertions follow the
 * strings rather than copying them.
 */
package com.calterel.nobet

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.calterel.nobet.content.NobetMessages
import com.calterel.nobet.data.AppDatabase
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.data.UserProfileRepository
import com.calterel.nobet.data.UserProgressEntity
import com.calterel.nobet.gamification.LevelSystem
import com.calterel.nobet.gamification.SavingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.TimeUnit
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * Getters rather than stored values, so each access picks up the current test's application
     * and the database instance that FreshDatabase resets.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getInstance(app).userProgressDao()

    /**
     * JUnit finds the rule through the annotated getter. The rule drops the static database
     * instance before each test, so no progress row leaks from one test to the next.
     */
    @get:Rule
    val database = FreshDatabase()

    @Before
    fun setUp() {
        // Stored onboarding-complete flag, the state in which AppStartTest sees the launcher reach
        // MainActivity.
        OnboardingStateRepository.markOnboardingComplete(app)
    }

    private fun startStreak(days: Long, relapses: Int = 0) = runBlocking {
        // The start lies one hour beyond the whole number of days, for example 12 days and 1 hour,
        // so the elapsed time sits inside the day rather than on its boundary.
        val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(1)
        dao.upsert(UserProgressEntity(sinceTimestamp = since, relapseCount = relapses))
    }

    // Room answers on its own threads; the dashboard is drawn once the main looper runs the rest.
    private fun idleUntil(done: () -> Boolean) {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds in all. Each pass runs queued
        // main-thread work; idle alone does not wait for Room's background threads.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("dashboard not refreshed in time")
    }

    private fun launch(): MainActivity {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Milestone rows are added only once progress data has been drawn, so a non-empty
        // container marks the first refresh as done.
        idleUntil { a.findViewById<ViewGroup>(R.id.progressionContainer).childCount > 0 }
        return a
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun MainActivity.avatarRes() =
        shadowOf(findViewById<ImageView>(R.id.ivHeaderAvatar).drawable).createdFromResId

    @Test
    fun dashboardShowsProgressSavingsMilestonesProfileAndNavigates() {
        startStreak(12)
        UserProfileRepository.savePseudo(app, "Awa")
        val a = launch()

        // The count chooses the plural form and the Long fills the text, both 12.
        assertEquals(app.resources.getQuantityString(R.plurals.main_days_format, 12, 12L), a.text(R.id.tvDays))
        assertEquals(app.getString(R.string.main_level_format, 4), a.text(R.id.tvLevel))
        assertEquals("Caporal", a.text(R.id.tvTitleBadge))
        assertEquals(app.getString(R.string.main_xp_format, 300L), a.text(R.id.tvXp))
        assertEquals(app.getString(R.string.main_badge_count_format, 1), a.text(R.id.tvBadgeCount))
        // Level 4 spans 10 to 15 days: 12 days fill 40 %, 3 days remain.
        assertEquals(40, a.findViewById<ProgressBar>(R.id.progressLevel).progress)
        assertEquals(app.resources.getQuantityString(R.plurals.days_until_level, 3, 3), a.text(R.id.tvNextLevel))
        assertTrue(a.text(R.id.tvDailyQuote) in NobetMessages.MOTIVATION_QUOTES)

        // Milestones 0, 2 and 7 are reached and carry a share button; 14 is not.
        val milestones = a.findViewById<ViewGroup>(R.id.progressionContainer)
        assertEquals(9, milestones.childCount)
        // The first four children are milestones 0, 2, 7 and 14. The third view in each reached
        // row is its share button, so the click below shares milestone 7.
        assertEquals(listOf(3, 3, 3, 2), (0..3).map { (milestones.getChildAt(it) as ViewGroup).childCount })
        (milestones.getChildAt(2) as ViewGroup).getChildAt(2).performClick()
        // The share button starts a chooser wrapping the send intent. Its text carries 7 days × 2
        // 000 = 14 000 FCFA.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("J'ai économisé 14 000 FCFA en 7 jour(s)"))

        // Savings: 12 days at the default 2 000 FCFA, then a stake typed in, then invalid input stored as 0.
        assertEquals("24 000 FCFA", a.text(R.id.tvTotalSaved))
        a.findViewById<TextView>(R.id.etDailyStake).text = "1500"
        a.findViewById<View>(R.id.btnSaveStake).performClick()
        assertEquals(1500L, SavingsRepository.getDailyStake(app))
        // 12 days × 1 500 = 18 000 FCFA.
        assertEquals("18 000 FCFA", a.text(R.id.tvTotalSaved))
        assertEquals("18 000 FCFA économisés — " + SavingsRepository.equivalenceFor(18_000), a.text(R.id.tvEquivalence))
        // "12a" does not parse, so the stored stake becomes 0, the field is rewritten to "0" and
        // the total drops to 0 FCFA.
        a.findViewById<TextView>(R.id.etDailyStake).text = "12a"
        a.findViewById<View>(R.id.btnSaveStake).performClick()
        assertEquals(0L, SavingsRepository.getDailyStake(app))
        assertEquals("0", a.text(R.id.etDailyStake))
        assertEquals("0 FCFA", a.text(R.id.tvTotalSaved))

        // Avatar taps cycle through the three avatars and are remembered.
        assertEquals(R.drawable.yaam_happy, a.avatarRes())
        val avatar = a.findViewById<View>(R.id.ivHeaderAvatar)
        avatar.performClick()
        assertEquals(R.drawable.yaam_determined, a.avatarRes())
        // Two more taps after the first bring the drawable back to the start, a cycle of three.
        // The preference check shows index 0 was written too.
        avatar.performClick(); avatar.performClick()
        assertEquals(R.drawable.yaam_happy, a.avatarRes())
        assertEquals(0, app.getSharedPreferences("nobet_ui", 0).getInt("avatar_index", -1))

        // Bottom navigation shows one section at a time.
        assertTrue(a.shown(R.id.sectionHome) && !a.shown(R.id.sectionProfile))
        val nav = a.findViewById<View>(R.id.bottomNav)
        nav.findViewById<View>(R.id.navProfile).performClick()
        assertTrue(a.shown(R.id.sectionProfile) && !a.shown(R.id.sectionHome))
        assertEquals("Awa · Caporal", a.text(R.id.tvProfileTitle))
        // The stored record was level 1: the level just reached shows as the record at once.
        assertEquals(app.getString(R.string.profile_stats_format, 0, 4, 300L), a.text(R.id.tvProfileStats))
        nav.findViewById<View>(R.id.navQuiz).performClick()
        assertTrue(a.shown(R.id.sectionQuiz) && !a.shown(R.id.sectionProfile))
        nav.findViewById<View>(R.id.navProgress).performClick()
        assertTrue(a.shown(R.id.sectionProgress) && !a.shown(R.id.sectionQuiz))
        nav.findViewById<View>(R.id.navHome).performClick()
        assertTrue(a.shown(R.id.sectionHome) && !a.shown(R.id.sectionProgress))
    }

    @Test
    fun declaringARelapseRestartsTheStreakAndShowsTheCoach() {
        // Starting from two relapses lets the test see that confirming adds exactly one, giving 3.
        startStreak(12, relapses = 2)
        val a = launch()
        a.findViewById<View>(R.id.btnDeclareRelapse).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // Confirming resets progress asynchronously. The wait ends only once a new dialog has
        // replaced the confirmation and the level text has dropped to level 1.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val level1 = app.getString(R.string.main_level_format, 1)
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() !== confirm && a.text(R.id.tvLevel) == level1 }

        val coach = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(coach.isShowing)
        assertTrue(shadowOf(coach).message.toString() in NobetMessages.COACH_INSULTS)
        val p = runBlocking { dao.get() }!!
        assertEquals(3, p.relapseCount)
        // A result of 0 days means the start time was moved to about now.
        assertEquals(0L, LevelSystem.daysSince(p.sinceTimestamp))
        assertEquals(app.resources.getQuantityString(R.plurals.main_days_format, 0, 0L), a.text(R.id.tvDays))
        // The level reached before the relapse stays recorded, and earns no second badge.
        assertEquals(app.getString(R.string.profile_stats_format, 3, 4, 0L), a.text(R.id.tvProfileStats))
        assertEquals(app.getString(R.string.main_badge_count_format, 1), a.text(R.id.tvBadgeCount))
    }

    @Test
    fun levelBarIsFullAtTheLastLevel() {
        // 400 days is past the start of the last level, so the bar reads 100 and the next-level
        // line shows the max-level message.
        startStreak(400)
        val a = launch()
        assertEquals("Légende", a.text(R.id.tvTitleBadge))
        assertEquals(100, a.findViewById<ProgressBar>(R.id.progressLevel).progress)
        assertEquals(app.getString(R.string.main_max_level), a.text(R.id.tvNextLevel))
    }
}

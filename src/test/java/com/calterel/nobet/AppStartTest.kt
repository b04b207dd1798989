package com.calterel.nobet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calterel.nobet.data.OnboardingStateRepository
import com.calterel.nobet.onboarding.MissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 1, and the README's start command (`-Dtest=AppStartTest#start`): the launcher activity that the
 * manifest names is started under Robolectric through NobetApp, the splash delay passes, and the
 * screen reached is printed with its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Launcher → (splash delay) → the screen reached, built in turn, as the system would. */
    private fun launch(): Activity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_200))
        var next: Intent? = shadowOf(splash).nextStartedActivity
        var screen: Activity = splash
        while (next != null) {
            screen = Robolectric.buildActivity(
                Class.forName(next.component!!.className).asSubclass(Activity::class.java), next
            ).setup().get()
            next = shadowOf(screen).nextStartedActivity
        }
        return screen
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun start() {
        val screen = launch()
        println("Screen: ${screen.javaClass.simpleName}")
        visibleTexts(screen.window.decorView).forEach { println("  $it") }
        assertEquals(MissionActivity::class.java, screen.javaClass)
    }

    @Test
    fun completedOnboardingStartsOnTheDashboard() {
        OnboardingStateRepository.markOnboardingComplete(app)
        assertTrue(launch() is MainActivity)
        // MissionActivity skips to the dashboard too.
        val mission = Robolectric.buildActivity(MissionActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(mission).nextStartedActivity.component!!.className)
    }
}

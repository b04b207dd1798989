/*
 * Drives one day of the daily quiz from stored progress. It seeds the quiz preferences as if the
 * user played yesterday, answers the question the repository reports for today, and checks the
 * perles, the streak and that a second tap changes nothing. A second launch on the same day shows
 * only the done section with the new totals.
 */
package com.calterel.nobet.quiz

import android.view.View
import android.widget.TextView
import com.calterel.nobet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DailyQuizActivityTest {

    @Test
    fun oneQuestionADayEarnsPerlesAndStreakThenShowsTheDoneSection() {
        val app = RuntimeEnvironment.getApplication()
        // Whole days since the epoch in UTC, so today - 1 in the stored key reads as yesterday.
        val today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        // Played yesterday with a streak of 3 and 10 perles.
        app.getSharedPreferences("nobet_quiz", 0).edit()
            .putLong("last_played_epoch_day", today - 1).putInt("streak", 3).putInt("perles", 10).commit()

        val a = Robolectric.buildActivity(DailyQuizActivity::class.java).setup().get()
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        // The expected question and its answer index come from the repository, so the test holds
        // whichever question the day picks.
        val q = QuizRepository.todaysQuestion()
        assertEquals(q.question, text(R.id.tvQuizQuestion))
        assertEquals(View.GONE, a.findViewById<View>(R.id.sectionDone).visibility)
        val options = listOf(R.id.btnOption0, R.id.btnOption1, R.id.btnOption2, R.id.btnOption3).map { a.findViewById<View>(it) }
        assertEquals(q.options, options.map { (it as TextView).text.toString() })

        // Correct answer after playing yesterday: perles 10 + 15 = 25 and streak 3 + 1 = 4, the
        // two arguments of the feedback string.
        options[q.correctIndex].performClick()
        options[(q.correctIndex + 1) % 4].performClick() // a second tap counts for nothing
        assertEquals(app.getString(R.string.quiz_feedback_correct, 15, 4), text(R.id.tvQuizFeedback))
        assertEquals(app.getString(R.string.quiz_streak_format, 4), text(R.id.tvQuizStreak))
        // Played today, streak 4, 25 perles, read back from storage.
        assertEquals(QuizRepository.QuizDashboardState(true, 4, 25), QuizRepository.getState(app))
        a.findViewById<View>(R.id.btnQuizContinue).performClick()
        assertTrue(a.isFinishing)

        // Same day again: only the done section.
        val again = Robolectric.buildActivity(DailyQuizActivity::class.java).setup().get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.sectionQuestion).visibility)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.sectionDone).visibility)
        assertEquals(app.getString(R.string.quiz_done_perles_format, 25, 4),
            again.findViewById<TextView>(R.id.tvDonePerles).text.toString())
    }
}

/*
 * Checks the quiz rules directly on the repositories, without any screen. The daily test seeds a
 * two-day gap and a wrong answer. The training test seeds a best streak and checks that a shorter
 * run leaves it in place.
 */
package com.calterel.nobet.quiz

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class QuizRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun dailyStreakRestartsAfterAGapAndAWrongAnswerEarnsParticipationPerles() {
        val today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())
        app.getSharedPreferences("nobet_quiz", 0).edit()
            .putLong("last_played_epoch_day", today - 2).putInt("streak", 6).putInt("perles", 40).commit()
        // Two days since the last game: not played today, and the old streak of 6 is still
        // reported before any answer.
        assertEquals(QuizRepository.QuizDashboardState(false, 6, 40), QuizRepository.getState(app))
        // A wrong answer after the gap still earns 5, so 40 + 5 = 45, and the streak restarts at
        // 1.
        assertEquals(QuizRepository.QuizAnswerResult(false, 5, 1, 45), QuizRepository.recordAnswer(app, false))
        assertEquals(QuizRepository.QuizDashboardState(true, 1, 45), QuizRepository.getState(app))
    }

    @Test
    fun trainingBestStreakIsNotLoweredByAShorterRun() {
        app.getSharedPreferences("nobet_training_quiz", 0).edit().putInt("best_streak", 5).commit()
        TrainingQuizRepository.recordAnswer(app, true)
        // After two correct answers: 2 right of 2, best stays 5, current run 2.
        assertEquals(TrainingQuizRepository.TrainingStats(2, 2, 5, 2), TrainingQuizRepository.recordAnswer(app, true))
    }
}

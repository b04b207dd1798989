/*
 * Plays twenty rounds of the training quiz through its buttons, always tapping the correct option,
 * then answers one wrong. It finds each shown question in the bank by its text to get the correct
 * index. It checks the feedback, the current and best streak, that no question repeats back to
 * back and that more than five distinct ones appear. After the wrong answer it checks the reset
 * streak and the stored totals.
 */
package com.calterel.nobet.quiz

import android.view.View
import android.widget.TextView
import com.calterel.nobet.R
import com.calterel.nobet.content.NobetMessages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrainingQuizActivityTest {

    @Test
    fun randomQuestionsNeverRepeatInARowAndStreaksAreKept() {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(TrainingQuizActivity::class.java).setup().get()
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        // single throws if no bank question or more than one has the shown text, so question texts
        // must be unique in the bank.
        fun shown() = TrainingQuizBank.QUESTIONS.single { it.question == text(R.id.tvTrainingQuestion) }
        val options = listOf(R.id.btnTOption0, R.id.btnTOption1, R.id.btnTOption2, R.id.btnTOption3).map { a.findViewById<View>(it) }

        var previous = shown()
        val seen = mutableSetOf(previous.id)
        for (round in 1..20) {
            options[previous.correctIndex].performClick()
            assertEquals(app.getString(R.string.training_quiz_feedback_correct), text(R.id.tvTrainingFeedback))
            // Every answer is correct, so the current and best streak both equal the round number.
            assertEquals(app.getString(R.string.training_quiz_streak_format, round, round), text(R.id.tvTrainingStreak))
            a.findViewById<View>(R.id.btnTrainingNext).performClick()
            val q = shown()
            // Consecutive questions must differ; the next click uses this question's correct
            // index.
            assertNotEquals(previous.id, q.id)
            previous = q
            seen += q.id
        }
        // 21 questions are shown in all; more than 5 distinct ones is a loose check that the picks
        // vary.
        assertTrue(seen.size > 5)

        // A wrong answer resets the current streak; the best one stays.
        options[(previous.correctIndex + 1) % 4].performClick()
        // A wrong answer shows one of the coach lines instead of the fixed correct-answer text.
        assertTrue(text(R.id.tvTrainingFeedback) in NobetMessages.COACH_INSULTS)
        assertEquals(app.getString(R.string.training_quiz_streak_format, 0, 20), text(R.id.tvTrainingStreak))
        // 20 right of 21 answered, best 20, current 0.
        assertEquals(TrainingQuizRepository.TrainingStats(20, 21, 20, 0), TrainingQuizRepository.getStats(app))
    }
}

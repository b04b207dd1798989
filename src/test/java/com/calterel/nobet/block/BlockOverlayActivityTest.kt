/*
 * Runs a BlockOverlayActivity through one wrong and one right answer, then a second overlay
 * answered correctly at once. It checks that the home button stays disabled until a right answer,
 * that the option backgrounds mark the wrong and right choices, and that BlockQuizRepository and
 * MainActivity then show the resulting stats. The on-screen question is mapped back to its
 * AfricaQuizBank entry by its text.
 */
package com.calterel.nobet.block

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calterel.nobet.MainActivity
import com.calterel.nobet.R
import com.calterel.nobet.quiz.AfricaQuizBank
import com.calterel.nobet.quiz.AfricaQuizQuestion
import com.calterel.nobet.quiz.BlockQuizRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import com.calterel.nobet.FreshDatabase

/** Job 12: the overlay's quiz locks the way home until a right answer; the dashboard counts it. */
@RunWith(RobolectricTestRunner::class)
class BlockOverlayActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The stats assertions below expect exact counts, so they rely on the database state this rule
     * provides for each test.
     */
    @get:Rule
    val database = FreshDatabase()

    @Test
    fun wayHomeOpensOnlyAfterARightAnswerAndFeedsTheStats() {
        val overlay = Robolectric.buildActivity(BlockOverlayActivity::class.java).setup().get()
        // The overlay shows a non-blank message as soon as it is set up.
        assertTrue(overlay.text(R.id.tvMessage).isNotBlank())
        assertFalse(overlay.view(R.id.btnBackHome).isEnabled)
        assertEquals(View.VISIBLE, overlay.view(R.id.tvQuizLockedNotice).visibility)

        val first = overlay.question()
        assertEquals(first.category.uppercase(), overlay.text(R.id.tvQuizCategory))
        // (correctIndex + 1) % 4 always picks a different one of the four buttons; for example, a
        // correct index of 3 gives 0.
        val wrong = (first.correctIndex + 1) % 4
        overlay.option(wrong).performClick()
        // createdFromResId reports which drawable a background was inflated from, so a wrong pick
        // turns red while the right option is also revealed.
        assertEquals(R.drawable.bg_quiz_option_wrong, shadowOf(overlay.option(wrong).background).createdFromResId)
        assertEquals(R.drawable.bg_quiz_option_correct,
            shadowOf(overlay.option(first.correctIndex).background).createdFromResId)
        assertEquals(View.VISIBLE, overlay.view(R.id.tvQuizFeedback).visibility)
        overlay.view(R.id.btnBackHome).performClick()
        // A click on the disabled home button must not finish the activity.
        assertFalse(overlay.isFinishing) // still locked after a wrong pick

        overlay.view(R.id.btnRetryQuiz).performClick()
        val second = overlay.question()
        // Retry must load a different question, compared by id.
        assertNotEquals(first.id, second.id)
        overlay.option(second.correctIndex).performClick()
        assertTrue(overlay.view(R.id.btnBackHome).isEnabled)
        assertEquals(View.GONE, overlay.view(R.id.tvQuizLockedNotice).visibility)
        overlay.view(R.id.btnBackHome).performClick()
        // Going home is done by starting an intent with the HOME category, and the overlay then
        // finishes.
        assertTrue(shadowOf(overlay).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(overlay.isFinishing)

        // A right answer at once counts as first try.
        val next = Robolectric.buildActivity(BlockOverlayActivity::class.java).setup().get()
        next.option(next.question().correctIndex).performClick()
        // The expected counts come from the three picks made in this test: one wrong answer
        // followed by two right ones, one of which was right at first sight.
        assertEquals(BlockQuizRepository.BlockQuizStats(1, 3, 1), BlockQuizRepository.getStats(app))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The dashboard fills the format with the same counts, in the order 1, 1, 3.
        assertEquals(main.getString(R.string.block_quiz_stats_format, 1, 1, 3), main.text(R.id.tvBlockQuizStats))
    }

    private fun Activity.view(id: Int) = requireViewById<View>(id)
    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()
    private fun Activity.option(i: Int) = view(listOf(R.id.btnOption0, R.id.btnOption1, R.id.btnOption2, R.id.btnOption3)[i])
    /**
     * single() fails if the displayed text matches no bank question or more than one.
     */
    private fun Activity.question(): AfricaQuizQuestion =
        AfricaQuizBank.QUESTIONS.single { it.question == text(R.id.tvQuizQuestion) }
}

/*
 * Drives SelfDiagnosisActivity like a user. diagnose taps one of four options for each of five
 * questions, checking the counter before every tap and advancing the main looper so the delayed
 * switch to the next question runs. The tests then read the result group, which a score out of 15
 * splits into three advice bands.
 */
package com.calterel.nobet.gamification

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calterel.nobet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelfDiagnosisActivityTest {

    /**
     * An option's position in this list is also its score, from 0 to 3.
     */
    private val options = listOf(R.id.btnDiagOption0, R.id.btnDiagOption1, R.id.btnDiagOption2, R.id.btnDiagOption3)

    /** Answers the five questions with the given option positions (each position is worth its index). */
    private fun diagnose(vararg picks: Int): SelfDiagnosisActivity {
        // setup takes the activity through create, start and resume, so its views are ready for
        // clicks.
        val a = Robolectric.buildActivity(SelfDiagnosisActivity::class.java).setup().get()
        picks.forEachIndexed { i, pick ->
            assertEquals("Question ${i + 1} / 5", a.findViewById<TextView>(R.id.tvDiagCounter).text.toString())
            a.findViewById<View>(options[pick]).performClick()
            // The screen moves to the next question after a short delay; 120 ms of looper time
            // lets that post run before the next counter check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120))
        }
        return a
    }

    private fun SelfDiagnosisActivity.title() = findViewById<TextView>(R.id.tvDiagResultTitle).text.toString()

    @Test
    fun fiveAnswersLeadToAnAdvice() {
        // 3+3+3+3+0 = 12, the lowest score that reaches the top band.
        val a = diagnose(3, 3, 3, 3, 0) // 12 of 15: the top band
        assertEquals(View.GONE, a.findViewById<View>(R.id.diagQuestionsGroup).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.diagResultGroup).visibility)
        assertEquals("Tu es sur une base solide.", a.title())
        assertTrue(a.findViewById<TextView>(R.id.tvDiagResultBody).text.startsWith("Continue comme ça"))
        assertEquals(R.drawable.yaam_confident,
            shadowOf(a.findViewById<ImageView>(R.id.ivDiagResultYaam).drawable).createdFromResId)
        a.findViewById<View>(R.id.btnDiagDone).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun adviceBandsSplitAtSevenAndTwelvePoints() {
        // 11 and 7 both land in the middle band, and 6 drops to the lowest, so the splits fall
        // below 7 and below 12.
        assertEquals("Tu avances, et c'est ce qui compte.", diagnose(3, 3, 3, 2, 0).title()) // 11
        assertEquals("Tu avances, et c'est ce qui compte.", diagnose(3, 3, 1, 0, 0).title()) // 7
        assertEquals("Ce mois a été difficile — et ce n'est pas un échec.", diagnose(3, 3, 0, 0, 0).title()) // 6
    }
}

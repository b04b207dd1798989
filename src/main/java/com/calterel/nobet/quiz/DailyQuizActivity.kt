/*
 * Shows one daily multiple-choice question, or a summary screen when QuizRepository reports that
 * today's question was already played. onCreate chooses between showQuestion and
 * showAlreadyPlayed. Each option button sends its index to onOptionSelected, which locks the
 * options, colours the right and wrong answers, records the result and updates the feedback and
 * streak text. The back and continue buttons only finish the activity.
 */
package com.calterel.nobet.quiz

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.content.NobetMessages
import com.calterel.nobet.databinding.ActivityDailyQuizBinding

/** Günlük çok seçenekli quiz ekranı. */
class DailyQuizActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDailyQuizBinding
    /**
     * Set by the first option tap, so later taps return early and recordAnswer runs at most once
     * for this activity instance.
     */
    private var answered = false
    /**
     * Holds the four buttons in fixed order, so a button's position here is the option index
     * compared against correctIndex.
     */
    private lateinit var optionViews: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDailyQuizBinding.inflate(layoutInflater)
        setContentView(binding.root)

        optionViews = listOf(
            binding.btnOption0,
            binding.btnOption1,
            binding.btnOption2,
            binding.btnOption3
        )

        val state = QuizRepository.getState(this)
        binding.tvQuizStreak.text = getString(R.string.quiz_streak_format, state.streak)

        if (state.hasPlayedToday) {
            showAlreadyPlayed(state)
        } else {
            showQuestion()
        }

        binding.btnDoneBack.setOnClickListener { finish() }
        binding.btnQuizContinue.setOnClickListener { finish() }
    }

    private fun showAlreadyPlayed(state: QuizRepository.QuizDashboardState) {
        binding.sectionQuestion.visibility = View.GONE
        binding.sectionDone.visibility = View.VISIBLE
        binding.tvDonePerles.text = getString(
            R.string.quiz_done_perles_format,
            state.totalPerles,
            state.streak
        )
    }

    private fun showQuestion() {
        binding.sectionDone.visibility = View.GONE
        binding.sectionQuestion.visibility = View.VISIBLE

        val question = QuizRepository.todaysQuestion()
        binding.tvQuizCategory.text = question.category.uppercase()
        binding.tvQuizQuestion.text = question.question

        // Each button gets the option at its own index, or empty text if the question has fewer
        // options; a three-option question leaves the fourth button blank. The background is reset
        // to the neutral drawable.
        optionViews.forEachIndexed { index, button ->
            button.text = question.options.getOrNull(index) ?: ""
            button.setBackgroundResource(R.drawable.bg_quiz_option)
            button.setOnClickListener { onOptionSelected(question, index) }
        }
    }

    private fun onOptionSelected(question: QuizQuestion, selectedIndex: Int) {
        if (answered) return
        val correct = selectedIndex == question.correctIndex
        answered = true

        // Tüm seçenekleri kilitle; doğru/yanlış renklerini göster.
        optionViews.forEach { it.setOnClickListener(null) }
        optionViews[selectedIndex].setBackgroundResource(
            if (correct) R.drawable.bg_quiz_option_correct else R.drawable.bg_quiz_option_wrong
        )
        // On a wrong answer the correct option is highlighted as well; choosing index 1 when
        // correctIndex is 3 colours button 1 as wrong and button 3 as correct.
        if (!correct) {
            optionViews[question.correctIndex].setBackgroundResource(R.drawable.bg_quiz_option_correct)
        }

        // The returned perlesEarned and newStreak fill the feedback text for both a correct and a
        // wrong answer.
        val result = QuizRepository.recordAnswer(this, correct)

        binding.tvQuizFeedback.visibility = View.VISIBLE
        binding.tvQuizFeedback.text = if (correct) {
            getString(R.string.quiz_feedback_correct, result.perlesEarned, result.newStreak)
        } else {
            // Yanlış cevapta coach insult ve kazanılan ödül birlikte gösterilir.
            NobetMessages.randomCoachInsult() + " " +
                getString(R.string.quiz_feedback_wrong_suffix, result.perlesEarned, result.newStreak)
        }
        // Refreshed from the result, because the label set in onCreate still shows the streak from
        // before this answer.
        binding.tvQuizStreak.text = getString(R.string.quiz_streak_format, result.newStreak)
        binding.btnQuizContinue.visibility = View.VISIBLE
    }
}

/*
 * Runs an open-ended training quiz, one question at a time. Each round draws a question from
 * TrainingQuizBank and fills four option buttons. The first tap marks the answer right or wrong,
 * records it through TrainingQuizRepository and shows feedback with a Next button that starts the
 * next round.
 */
package com.calterel.nobet.quiz

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.content.NobetMessages
import com.calterel.nobet.databinding.ActivityTrainingQuizBinding
import com.calterel.nobet.ui.YaamAnimator

class TrainingQuizActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTrainingQuizBinding
    /**
     * Kept so the next draw can exclude its id; null until the first question loads.
     */
    private var currentQuestion: TrainingQuestion? = null
    /**
     * Set on the first tap of a round and cleared by loadNewQuestion, so a round records at most
     * one answer.
     */
    private var answered = false
    private lateinit var optionViews: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrainingQuizBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Button position i shows option i, so a question's correctIndex must stay below four to
        // point at an existing button.
        optionViews = listOf(
            binding.btnTOption0,
            binding.btnTOption1,
            binding.btnTOption2,
            binding.btnTOption3
        )

        YaamAnimator.startBreathing(binding.ivTrainingYaam)
        YaamAnimator.startBlinking(binding.ivTrainingYaam)

        refreshStreakLabel()
        loadNewQuestion()

        binding.btnTrainingNext.setOnClickListener { loadNewQuestion() }
        binding.btnTrainingQuit.setOnClickListener { finish() }
    }

    private fun refreshStreakLabel() {
        val stats = TrainingQuizRepository.getStats(this)
        binding.tvTrainingStreak.text = getString(
            R.string.training_quiz_streak_format,
            stats.currentStreak, stats.bestStreak
        )
    }

    /** Tire une nouvelle question (différente de la précédente) et réinitialise l'état. */
    private fun loadNewQuestion() {
        answered = false
        binding.tvTrainingFeedback.visibility = View.GONE
        binding.btnTrainingNext.visibility = View.GONE

        val question = TrainingQuizBank.randomQuestion(excludingId = currentQuestion?.id)
        currentQuestion = question

        binding.tvTrainingCategory.text = question.category.uppercase()
        binding.tvTrainingQuestion.text = question.question

        // Buttons past the question's option count get empty text. The background reset clears the
        // right or wrong colouring left from the previous round. Each listener captures this
        // round's question and its own index.
        optionViews.forEachIndexed { i, btn ->
            btn.text = question.options.getOrNull(i) ?: ""
            btn.setBackgroundResource(R.drawable.bg_quiz_option)
            btn.setOnClickListener { onOptionSelected(question, i) }
        }
    }

    private fun onOptionSelected(question: TrainingQuestion, selectedIndex: Int) {
        if (answered) return
        val isCorrect = selectedIndex == question.correctIndex
        answered = true
        // Listeners are removed as well as flagged, so taps made before Next is pressed do
        // nothing.
        optionViews.forEach { it.setOnClickListener(null) }

        optionViews[selectedIndex].setBackgroundResource(
            if (isCorrect) R.drawable.bg_quiz_option_correct else R.drawable.bg_quiz_option_wrong
        )
        // On a wrong pick the correct option is highlighted too, so the player sees both their
        // choice and the right answer.
        if (!isCorrect) {
            optionViews[question.correctIndex].setBackgroundResource(R.drawable.bg_quiz_option_correct)
        }

        // The answer is stored before the label is refreshed, so the streak shown already includes
        // this answer.
        TrainingQuizRepository.recordAnswer(this, isCorrect)
        refreshStreakLabel()

        binding.tvTrainingFeedback.visibility = View.VISIBLE
        binding.tvTrainingFeedback.text = if (isCorrect)
            getString(R.string.training_quiz_feedback_correct)
        else
            NobetMessages.randomCoachInsult()

        binding.btnTrainingNext.visibility = View.VISIBLE
    }
}

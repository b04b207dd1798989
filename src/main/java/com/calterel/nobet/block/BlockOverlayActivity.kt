package com.calterel.nobet.block

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.content.NobetMessages
import com.calterel.nobet.databinding.ActivityBlockOverlayBinding
import com.calterel.nobet.quiz.AfricaQuizBank
import com.calterel.nobet.quiz.AfricaQuizQuestion
import com.calterel.nobet.quiz.BlockQuizRepository

/**
 * Écran de blocage : message d'intervention et quiz sur l'Afrique. On ne sort du blocage qu'en
 * répondant juste ; jusque-là, le retour à l'accueil reste verrouillé.
 */
class BlockOverlayActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBlockOverlayBinding
    private lateinit var optionViews: List<TextView>
    private lateinit var question: AfricaQuizQuestion
    private var answered = false
    private var hadWrongAnswer = false
    private var solved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBlockOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        optionViews = listOf(
            binding.btnOption0,
            binding.btnOption1,
            binding.btnOption2,
            binding.btnOption3
        )

        binding.tvMessage.text = NobetMessages.randomBlockMessage()

        // Another question than the one just missed, so the revealed answer gives nothing away.
        binding.btnRetryQuiz.setOnClickListener {
            showQuestion(AfricaQuizBank.randomQuestion(excludingId = question.id))
        }
        binding.btnBackHome.setOnClickListener { leaveBlock() }

        showQuestion(AfricaQuizBank.randomQuestion())
        updateHomeLock()
    }

    private fun showQuestion(next: AfricaQuizQuestion) {
        question = next
        answered = false
        binding.tvQuizCategory.text = next.category.uppercase()
        binding.tvQuizQuestion.text = next.question
        binding.tvQuizFeedback.visibility = View.GONE
        binding.btnRetryQuiz.visibility = View.GONE

        optionViews.forEachIndexed { index, button ->
            button.text = next.options.getOrNull(index) ?: ""
            button.setBackgroundResource(R.drawable.bg_quiz_option)
            button.setOnClickListener { onOptionSelected(index) }
        }
    }

    private fun onOptionSelected(selectedIndex: Int) {
        // One pick per question: the guard and the cleared listeners stop a second tap.
        if (answered) return
        answered = true
        val correct = selectedIndex == question.correctIndex

        // Same colours as the daily quiz: the pick right or wrong, and a wrong pick also shows the
        // right option.
        optionViews.forEach { it.setOnClickListener(null) }
        optionViews[selectedIndex].setBackgroundResource(
            if (correct) R.drawable.bg_quiz_option_correct else R.drawable.bg_quiz_option_wrong
        )
        if (!correct) {
            optionViews[question.correctIndex].setBackgroundResource(R.drawable.bg_quiz_option_correct)
        }

        // "First try" means the first question of this block: after one wrong pick, a later right
        // answer is counted as answered only.
        BlockQuizRepository.recordAnswer(this, correctOnFirstTry = correct && !hadWrongAnswer)

        binding.tvQuizFeedback.visibility = View.VISIBLE
        if (correct) {
            solved = true
            binding.tvQuizFeedback.text = getString(R.string.block_quiz_feedback_correct)
        } else {
            hadWrongAnswer = true
            binding.tvQuizFeedback.text = getString(R.string.block_quiz_feedback_wrong)
            binding.btnRetryQuiz.visibility = View.VISIBLE
        }
        updateHomeLock()
    }

    private fun updateHomeLock() {
        binding.btnBackHome.isEnabled = solved
        binding.tvQuizLockedNotice.visibility = if (solved) View.GONE else View.VISIBLE
    }

    private fun leaveBlock() {
        if (!solved) return
        BlockQuizRepository.recordBlockResisted(this)
        startActivity(
            Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }
}

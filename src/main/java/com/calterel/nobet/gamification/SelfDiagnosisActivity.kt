/*
 * A five-question monthly self-assessment that adds up the chosen answer positions and turns the
 * share of the maximum into one of three advice texts, each with an image. onCreate collects the
 * four option views and shows the first question. Each tap calls onAnswer, which adds points,
 * detaches the listeners, and then either moves to the next question after a short delay or shows
 * the result. currentIndex and totalScore carry the state across these steps.
 */
package com.calterel.nobet.gamification

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calterel.nobet.R
import com.calterel.nobet.databinding.ActivitySelfDiagnosisBinding
import com.calterel.nobet.ui.YaamAnimator

/**
 * Self-assessment activity. Asks 5 questions about the past month and
 * shows a piece of MONTHLY ADVICE rather than a score.
 *
 * Never displays the raw cumulative total; the result is only turned
 * into one of three advice texts with a matching YAAM pose.
 */
class SelfDiagnosisActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before showQuestion runs, so every later access finds it set.
     */
    private lateinit var binding: ActivitySelfDiagnosisBinding

    private val questions = listOf(
        DiagQuestion(
            question = "Ce mois-ci, à quelle fréquence as-tu pensé aux jeux d'argent/paris sans le vouloir ?",
            options = listOf(
                "Très souvent, presque tous les jours",
                "Assez souvent",
                "Rarement",
                "Presque jamais"
            )
        ),
        DiagQuestion(
            question = "Quand une envie arrive, comment tu te sens capable de la gérer ?",
            options = listOf(
                "Je me sens souvent dépassé(e)",
                "C'est difficile mais je tiens",
                "Je gère plutôt bien",
                "Je me sens solide"
            )
        ),
        DiagQuestion(
            question = "As-tu identifié des moments ou situations qui déclenchent l'envie (ennui, stress, argent en poche...) ?",
            options = listOf(
                "Non, ça semble imprévisible",
                "Un peu, pas très clair",
                "Oui, assez bien",
                "Oui, très clairement"
            )
        ),
        DiagQuestion(
            question = "Comment décrirais-tu ton moral en ce moment par rapport à ce sujet ?",
            options = listOf(
                "Découragé(e)",
                "Mitigé(e)",
                "Plutôt confiant(e)",
                "Fier(e) de mon chemin"
            )
        ),
        DiagQuestion(
            question = "Si une rechute arrivait demain, comment penses-tu réagir ?",
            options = listOf(
                "Ce serait la fin de tout pour moi",
                "Ce serait dur à encaisser",
                "Je me relèverais, difficilement",
                "Ce serait une étape, pas un échec"
            )
        )
    )

    /**
     * Position in questions, from 0 to size - 1; it only grows in onAnswer while not on the last
     * question, which keeps questions[currentIndex] in range.
     */
    private var currentIndex = 0
    /**
     * Sum of chosen option positions (0 to 3 each), so 0 to 15 across five questions.
     */
    private var totalScore = 0
    private lateinit var optionViews: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelfDiagnosisBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The order of this list fixes the scoring: the view at position i is worth i points.
        optionViews = listOf(
            binding.btnDiagOption0,
            binding.btnDiagOption1,
            binding.btnDiagOption2,
            binding.btnDiagOption3
        )

        // Runs only after optionViews is assigned, since it binds text and listeners to those
        // views.
        showQuestion()

        binding.btnDiagDone.setOnClickListener { finish() }
    }

    private fun showQuestion() {
        val q = questions[currentIndex]
        // Counter is shown 1-based, e.g. index 0 displays "Question 1 / 5".
        binding.tvDiagCounter.text = "Question ${currentIndex + 1} / ${questions.size}"
        binding.tvDiagQuestion.text = q.question

        // The option index doubles as the points awarded for that answer
        optionViews.forEachIndexed { i, tv ->
            tv.text = q.options.getOrNull(i) ?: ""
            // Each new question resets every option to the default background.
            tv.setBackgroundResource(R.drawable.bg_quiz_option)
            // Each listener captures its own i, so the tapped position is passed as that answer's
            // points.
            tv.setOnClickListener { onAnswer(i) }
        }
    }

    private fun onAnswer(points: Int) {
        totalScore += points
        // Clearing the listeners right after a tap stops a second tap during the 120 ms delay from
        // adding points again or advancing twice; showQuestion sets them again.
        optionViews.forEach { it.setOnClickListener(null) }

        // On the last question (index 4 of 5) the answer leads straight to the result.
        if (currentIndex < questions.size - 1) {
            currentIndex++
            binding.root.postDelayed({ showQuestion() }, 120)
        } else {
            showResult()
        }
    }

    private fun showResult() {
        binding.diagQuestionsGroup.visibility = View.GONE
        binding.diagResultGroup.visibility = View.VISIBLE

        // Each question can give at most 3 points, the highest option position, so with five
        // questions max is 15.
        val max = questions.size * 3
        // Float division keeps the fraction, e.g. 12 / 15 = 0.8 rather than 0.
        val ratio = totalScore.toFloat() / max

        // Three tone bands, each with its own message and YAAM pose.
        val (title, advice, imageRes) = when {
            // With max 15, a ratio of 0.75 or more needs a score of at least 11.25, so totals 12
            // to 15 land here.
            ratio >= 0.75f -> Triple(
                "Tu es sur une base solide.",
                "Continue comme ça — ce que tu ressens là, c'est le résultat de vrais efforts. Reviens faire ce point le mois prochain pour garder le cap.",
                R.drawable.yaam_confident
            )
            // A ratio of 0.45 means 6.75, so totals 7 to 11 land here and 0 to 6 fall to the last
            // band.
            ratio >= 0.45f -> Triple(
                "Tu avances, et c'est ce qui compte.",
                "Il y a des hauts et des bas, c'est normal. Essaie de repérer un déclencheur précis ce mois-ci — ça t'aidera à mieux l'anticiper la prochaine fois.",
                R.drawable.yaam_happy
            )
            else -> Triple(
                "Ce mois a été difficile — et ce n'est pas un échec.",
                "Le simple fait de faire ce point montre que tu ne lâches rien. Si tu sens que c'est trop lourd à porter seul(e), en parler à quelqu'un de confiance ou à un professionnel peut vraiment aider.",
                R.drawable.yaam_determined
            )
        }

        binding.tvDiagResultTitle.text = title
        binding.tvDiagResultBody.text = advice
        binding.ivDiagResultYaam.setImageResource(imageRes)
        // The image is set first, so the breathing animation runs on the chosen pose.
        YaamAnimator.startBreathing(binding.ivDiagResultYaam)
    }

    /**
     * Only the first four options can be shown, one per option view.
     */
    private data class DiagQuestion(
        val question: String,
        val options: List<String>
    )
}

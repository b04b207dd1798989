package com.calterel.nobet.quiz

/**
 * Modèle d'une question du quiz sur l'Afrique.
 *
 * @param category libellé court du thème (géographie, histoire, culture, actualité)
 * @param question énoncé de la question
 * @param options les propositions possibles
 * @param correctIndex index de la bonne réponse dans [options]
 */
data class AfricaQuizQuestion(
    val id: Int,
    val category: String,
    val question: String,
    val options: List<String>,
    val correctIndex: Int
)

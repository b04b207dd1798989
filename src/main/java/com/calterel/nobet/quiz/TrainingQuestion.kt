/*
 * Same fields as QuizQuestion: question text, options and correctIndex into them.
 */
package com.calterel.nobet.quiz

data class TrainingQuestion(
    val id: Int,
    val category: String,
    val question: String,
    val options: List<String>,
    val correctIndex: Int
)

/*
 * One daily quiz entry; correctIndex is a position in options, as QuizBank fills them.
 */
package com.calterel.nobet.quiz

data class QuizQuestion(
    val id: Int,
    val category: String,
    val question: String,
    val options: List<String>,
    val correctIndex: Int
)

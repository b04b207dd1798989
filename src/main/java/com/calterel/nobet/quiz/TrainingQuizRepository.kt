/*
 * Keeps running quiz totals in private shared preferences. recordAnswer reads the stored counters,
 * writes the updated ones in one edit, then returns them through getStats, which treats any
 * missing key as zero.
 */
package com.calterel.nobet.quiz

import android.content.Context
import kotlin.math.max

object TrainingQuizRepository {
    private const val PREFS = "nobet_training_quiz"
    private const val KEY_TOTAL_CORRECT = "total_correct"
    private const val KEY_TOTAL_ANSWERED = "total_answered"
    private const val KEY_BEST_STREAK = "best_streak"
    private const val KEY_CURRENT_STREAK = "current_streak"

    data class TrainingStats(
        val totalCorrect: Int,
        val totalAnswered: Int,
        val bestStreak: Int,
        val currentStreak: Int
    )

    fun getStats(context: Context): TrainingStats {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return TrainingStats(
            totalCorrect = prefs.getInt(KEY_TOTAL_CORRECT, 0),
            totalAnswered = prefs.getInt(KEY_TOTAL_ANSWERED, 0),
            bestStreak = prefs.getInt(KEY_BEST_STREAK, 0),
            currentStreak = prefs.getInt(KEY_CURRENT_STREAK, 0)
        )
    }

    fun recordAnswer(context: Context, correct: Boolean): TrainingStats {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A wrong answer resets the streak to 0. For example, with streak 3 and best 5, a correct
        // answer gives 4 and best stays 5; three more correct answers raise best to 7.
        val newCurrent = if (correct) prefs.getInt(KEY_CURRENT_STREAK, 0) + 1 else 0
        val newBest = max(prefs.getInt(KEY_BEST_STREAK, 0), newCurrent)
        prefs.edit()
            .putInt(KEY_TOTAL_ANSWERED, prefs.getInt(KEY_TOTAL_ANSWERED, 0) + 1)
            .putInt(KEY_TOTAL_CORRECT, prefs.getInt(KEY_TOTAL_CORRECT, 0) + if (correct) 1 else 0)
            .putInt(KEY_CURRENT_STREAK, newCurrent)
            .putInt(KEY_BEST_STREAK, newBest)
            .apply()
        // apply() updates the in-memory preferences at once and saves to disk in the background,
        // so this read already sees the new values.
        return getStats(context)
    }
}

/*
 * Stores once-a-day quiz progress in a private SharedPreferences file: the last day played, the
 * streak, the perles and running answer totals. todaysQuestion maps the current day to a QuizBank
 * entry. hasPlayedToday and getState read the stored values for a dashboard. recordAnswer updates
 * them all in one edit and returns what changed. Every method uses the same UTC day number from
 * todayEpochDay.
 */
package com.calterel.nobet.quiz

import android.content.Context
import java.util.concurrent.TimeUnit

object QuizRepository {
    private const val PREFS = "nobet_quiz"
    private const val KEY_LAST_PLAYED_EPOCH_DAY = "last_played_epoch_day"
    private const val KEY_STREAK = "streak"
    private const val KEY_PERLES = "perles"
    private const val KEY_TOTAL_CORRECT = "total_correct"
    private const val KEY_TOTAL_PLAYED = "total_played"

    private const val PERLES_PARTICIPATION = 5
    private const val PERLES_CORRECT = 15

    /**
     * Whole days since the epoch, truncated, so the day changes at UTC midnight rather than local
     * midnight.
     */
    private fun todayEpochDay(): Long = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())

    fun hasPlayedToday(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The -1 default means an install that has never played matches no current day number.
        return prefs.getLong(KEY_LAST_PLAYED_EPOCH_DAY, -1L) == todayEpochDay()
    }

    fun todaysQuestion(): QuizQuestion {
        // Cycles through the bank once every list-size days; day 20000 gives 20000 % 24 = 8, the
        // entry with id 9.
        val index = (todayEpochDay() % QuizBank.QUESTIONS.size).toInt()
        return QuizBank.QUESTIONS[index]
    }

    data class QuizDashboardState(
        val hasPlayedToday: Boolean,
        val streak: Int,
        val totalPerles: Int
    )

    /**
     * Streak and perles are the values recordAnswer last wrote, read without comparing them to
     * today.
     */
    fun getState(context: Context): QuizDashboardState {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return QuizDashboardState(
            hasPlayedToday = hasPlayedToday(context),
            streak = prefs.getInt(KEY_STREAK, 0),
            totalPerles = prefs.getInt(KEY_PERLES, 0)
        )
    }

    data class QuizAnswerResult(
        val correct: Boolean,
        val perlesEarned: Int,
        val newStreak: Int,
        val totalPerles: Int
    )

    /**
     * Enregistre la participation du jour : 5 perles de participation, ou 15 si la réponse est correcte.
     * La série continue si la dernière partie date de la veille, sinon elle repart à 1.
     */
    fun recordAnswer(context: Context, correct: Boolean): QuizAnswerResult {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val today = todayEpochDay()
        val lastDay = prefs.getLong(KEY_LAST_PLAYED_EPOCH_DAY, -1L)
        val streak = prefs.getInt(KEY_STREAK, 0)
        /**
         * Only a play on exactly the previous day extends the streak. Last day 100, today 101 and
         * streak 4 give 5, while a gap or no record gives 1.
         */
        val newStreak = if (lastDay == today - 1) streak + 1 else 1
        val earned = if (correct) PERLES_CORRECT else PERLES_PARTICIPATION
        val totalPerles = prefs.getInt(KEY_PERLES, 0) + earned
        val totalPlayed = prefs.getInt(KEY_TOTAL_PLAYED, 0) + 1
        val totalCorrect = prefs.getInt(KEY_TOTAL_CORRECT, 0) + if (correct) 1 else 0
        /**
         * apply() updates the in-memory values at once and writes to disk in the background, so a
         * following getState sees the new totals.
         */
        prefs.edit()
            .putLong(KEY_LAST_PLAYED_EPOCH_DAY, today)
            .putInt(KEY_STREAK, newStreak)
            .putInt(KEY_PERLES, totalPerles)
            .putInt(KEY_TOTAL_PLAYED, totalPlayed)
            .putInt(KEY_TOTAL_CORRECT, totalCorrect)
            .apply()
        return QuizAnswerResult(
            correct = correct,
            perlesEarned = earned,
            newStreak = newStreak,
            totalPerles = totalPerles
        )
    }
}

package com.calterel.nobet.gamification

import android.content.Context

/**
 * Persists the user's daily stake (the money they refuse to spend on betting each day)
 * and computes the savings for a number of clean days: total = dailyStake * days.
 */
object SavingsRepository {

    private const val PREFS = "nobet_savings"
    private const val KEY_DAILY_STAKE = "daily_stake_fcfa"

    // Default daily stake used when the player hasn't set one: 2 000 FCFA / day.
    private const val DEFAULT_STAKE = 2000L

    fun getDailyStake(context: Context): Long {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getLong(KEY_DAILY_STAKE, DEFAULT_STAKE)
    }

    fun setDailyStake(context: Context, amount: Long) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(KEY_DAILY_STAKE, amount.coerceAtLeast(0))
            .apply()
    }

    fun totalSaved(context: Context, days: Long): Long {
        // With the default stake, 30 days gives 2000 × 30 = 60 000 FCFA.
        return getDailyStake(context) * days
    }

    /** Symbolic equivalences shown below the counter to make the savings more tangible. */
    fun equivalenceFor(totalFcfa: Long): String = when {
        totalFcfa < 10_000 -> "de quoi t'offrir de bons repas cette semaine."
        totalFcfa < 40_000 -> "l'équivalent d'une belle paire de chaussures ou d'un mois de transport."
        totalFcfa < 100_000 -> "tu te rapproches du prix d'un téléphone correct."
        totalFcfa < 300_000 -> "tu te rapproches du prix d'une moto d'occasion."
        else -> "de quoi commencer à financer un vrai petit projet."
    }
}

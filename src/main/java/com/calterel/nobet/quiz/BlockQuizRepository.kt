/*
 * Keeps three running counters for the block quiz in a private SharedPreferences file. getStats
 * reads them together, and recordAnswer and recordBlockResisted each read a value, add one and
 * save it with apply, which writes to disk in the background. Missing keys read as zero, so a
 * fresh install reports every count as zero.
 */
package com.calterel.nobet.quiz

import android.content.Context
import android.content.SharedPreferences

/**
 * BlockQuizRepository
 *
 * Bloktan quiz çözerek çıkış istatistiklerini saklar: direnilen blok sayısı,
 * cevaplanan quiz sayısı ve ilk denemede doğru cevap sayısı.
 */
object BlockQuizRepository {

    private const val PREFS = "nobet_block_quiz"
    private const val KEY_TOTAL_BLOCKS_RESISTED = "total_blocks_resisted"
    private const val KEY_TOTAL_ANSWERED = "total_answered"
    private const val KEY_TOTAL_CORRECT_FIRST_TRY = "total_correct_first_try"

    data class BlockQuizStats(
        val totalBlocksResisted: Int,
        val totalAnswered: Int,
        val totalCorrectFirstTry: Int
    )

    fun getStats(context: Context): BlockQuizStats {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return BlockQuizStats(
            totalBlocksResisted = prefs.getInt(KEY_TOTAL_BLOCKS_RESISTED, 0),
            totalAnswered = prefs.getInt(KEY_TOTAL_ANSWERED, 0),
            totalCorrectFirstTry = prefs.getInt(KEY_TOTAL_CORRECT_FIRST_TRY, 0)
        )
    }

    /**
     * Always adds one to the answered count, and adds one to the first-try count only when
     * correctOnFirstTry is true. Both changes go into one editor and are saved by a single apply;
     * for example, 4 answered, 2 correct and a true flag become 5 and 3.
     */
    fun recordAnswer(context: Context, correctOnFirstTry: Boolean) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor = prefs.edit()
            .putInt(KEY_TOTAL_ANSWERED, prefs.getInt(KEY_TOTAL_ANSWERED, 0) + 1)
        if (correctOnFirstTry) {
            editor.putInt(
                KEY_TOTAL_CORRECT_FIRST_TRY,
                prefs.getInt(KEY_TOTAL_CORRECT_FIRST_TRY, 0) + 1
            )
        }
        editor.apply()
    }

    fun recordBlockResisted(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit()
            .putInt(KEY_TOTAL_BLOCKS_RESISTED, prefs.getInt(KEY_TOTAL_BLOCKS_RESISTED, 0) + 1)
            .apply()
    }
}

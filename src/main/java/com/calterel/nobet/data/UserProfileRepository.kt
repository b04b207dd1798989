/*
 * Stores and reads the onboarding gender, avatar index and pseudo in one private SharedPreferences
 * file, with each getter falling back to a default when nothing is saved; writes go through apply,
 * so they are queued asynchronously rather than written before returning.
 */
package com.calterel.nobet.data

import android.content.Context

/**
 * Onboarding identity prefs, stored in the `nobet_ui` preferences file.
 */
object UserProfileRepository {

    private const val PREFS = "nobet_ui"
    private const val KEY_GENDER = "user_gender"
    private const val KEY_AVATAR_INDEX = "avatar_index"
    private const val KEY_PSEUDO = "user_pseudo"

    const val GENDER_HOMME = "homme"
    const val GENDER_FEMME = "femme"

    fun saveGender(context: Context, gender: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_GENDER, gender).apply()
    }

    fun getGender(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_GENDER, null)

    fun saveAvatarIndex(context: Context, index: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putInt(KEY_AVATAR_INDEX, index).apply()
    }

    /**
     * Returns 0 when no index has been saved.
     */
    fun getAvatarIndex(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getInt(KEY_AVATAR_INDEX, 0)

    /**
     * Leading and trailing spaces are trimmed before saving, so an all-space pseudo is stored as
     * an empty string, which getPseudo then reports as null.
     */
    fun savePseudo(context: Context, pseudo: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_PSEUDO, pseudo.trim()).apply()
    }

    fun getPseudo(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_PSEUDO, null)?.takeIf { it.isNotBlank() }

    /**
     * The profile counts as set once the user has picked a gender.
     */
    fun isProfileSet(context: Context): Boolean = getGender(context) != null
}

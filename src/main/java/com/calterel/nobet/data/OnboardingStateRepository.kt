/*
 * Keeps two one-way flags, onboarding finished and privacy accepted, in a private
 * SharedPreferences file. Each mark writes true, nothing here clears a flag, and each read returns
 * false until its mark has run.
 */
package com.calterel.nobet.data

import android.content.Context

object OnboardingStateRepository {

    private const val PREFS = "nobet_onboarding_state"

    private const val KEY_COMPLETE = "onboarding_complete"
    private const val KEY_PRIVACY_ACCEPTED = "privacy_accepted"

    fun markOnboardingComplete(context: Context) {
        // apply writes to disk in the background but updates memory at once, so an immediate read
        // already sees true.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY_COMPLETE, true).apply()
    }

    fun isOnboardingComplete(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_COMPLETE, false)

    fun markPrivacyAccepted(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY_PRIVACY_ACCEPTED, true).apply()
    }

    fun isPrivacyAccepted(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(KEY_PRIVACY_ACCEPTED, false)
}

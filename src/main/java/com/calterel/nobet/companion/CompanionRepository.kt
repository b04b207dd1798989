package com.calterel.nobet.companion

import android.content.Context

/**
 * Mode Companion : stocke nom, prénom, indicatif pays et numéro local
 * dans des clés séparées.
 *
 * Un SMS automatique part au Companion quand une tentative de contournement est détectée.
 */
object CompanionRepository {

    private const val PREFS             = "nobet_companion"
    private const val KEY_FIRST_NAME    = "companion_first_name"
    private const val KEY_LAST_NAME     = "companion_last_name"
    private const val KEY_DIAL_CODE     = "companion_dial_code"
    private const val KEY_LOCAL_PHONE   = "companion_local_phone"

    /**
     * Values are stored exactly as given, with no trimming or validation. apply() writes to disk
     * asynchronously, but reads in this process see the new values at once.
     */
    fun save(
        context: Context,
        firstName: String,
        lastName: String,
        dialCode: String,
        localPhone: String
    ) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_FIRST_NAME,  firstName)
            .putString(KEY_LAST_NAME,   lastName)
            .putString(KEY_DIAL_CODE,   dialCode)
            .putString(KEY_LOCAL_PHONE, localPhone)
            .apply()
    }

    fun getFirstName(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FIRST_NAME, null)

    fun getLastName(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_NAME, null)

    fun getFullName(context: Context): String? {
        val f = getFirstName(context)?.takeIf { it.isNotBlank() }
        val l = getLastName(context)?.takeIf { it.isNotBlank() }
        // Blank parts are dropped. First "A" with last " " gives "A", and both blank gives null.
        return if (f == null && l == null) null
               else listOfNotNull(f, l).joinToString(" ").trim()
    }

    fun getDialCode(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DIAL_CODE, null)

    fun getLocalPhone(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOCAL_PHONE, null)

    /** Numéro complet pour composer (indicatif + numéro local). Null si non enregistré. */
    fun getPhone(context: Context): String? {
        // Unlike isRegistered, a missing dial code also yields null here, so a registered
        // Companion can still get no SMS.
        val dial  = getDialCode(context) ?: return null
        val local = getLocalPhone(context) ?: return null
        // Plain concatenation with no separator: "+33" + "612345678" gives "+33612345678". A blank
        // dial code is not rejected.
        return if (local.isBlank()) null else dial + local
    }

    /** True si la fiche Companion a au moins un numéro saisi. */
    fun isRegistered(context: Context): Boolean =
        getLocalPhone(context)?.isNotBlank() == true
}

package com.calterel.nobet.data

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Protection mode: self mode (full access) or child mode (behind a parent
 * code, with an age band for the child).
 *
 * The parent code and the recovery code are stored locally as salted PBKDF2
 * hashes in the nobet_protection_mode prefs.
 *
 * After 5 wrong attempts verification locks with escalating cooldowns
 * (15 min, 1 h, 6 h, then 24 h each).
 */
object ProtectionModeRepository {

    const val MODE_SELF = "self"
    const val MODE_CHILD = "child"

    /** Age in years for child mode: from 5 to 17. */
    const val MIN_CHILD_AGE = 5
    const val MAX_CHILD_AGE = 17

    private const val PREFS = "nobet_protection_mode"
    private const val KEY_MODE = "mode"
    private const val KEY_CHILD_AGE = "child_age"
    private const val KEY_CHILD_SETUP_DONE = "child_setup_done"
    private const val KEY_CODE_HASH = "parent_code_hash"
    private const val KEY_CODE_SALT = "parent_code_salt"
    private const val KEY_RECOVERY_HASH = "recovery_code_hash"
    private const val KEY_RECOVERY_SALT = "recovery_code_salt"
    private const val KEY_FAILED_ATTEMPTS = "failed_attempts"
    private const val KEY_LOCKOUT_LEVEL = "lockout_level"
    private const val KEY_LOCKOUT_UNTIL = "lockout_until_ms"
    // Fin de la session de grâce parent (horodatage en ms).
    private const val KEY_PARENT_SESSION_UNTIL = "parent_session_until_ms"

    /**
     * Grace window after a successful parent check: 3 * 60 * 1000 = 180 000 ms, three minutes.
     */
    private const val PARENT_SESSION_MS = 3 * 60 * 1000L

    const val CODE_LENGTH = 6
    const val MAX_ATTEMPTS = 5
    private const val PBKDF2_ITERATIONS = 10_000
    /**
     * 256 output bits give 32 bytes, stored as a 44-character Base64 string.
     */
    private const val PBKDF2_KEY_BITS = 256
    private const val RECOVERY_LENGTH = 8
    // Sans caractères ambigus (pas de 0/O, 1/I).
    private const val RECOVERY_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

    // 15 min · 1 h · 6 h · puis 24 h à chaque nouveau niveau
    private val LOCKOUT_STEPS_MS = longArrayOf(
        15 * 60_000L, 60 * 60_000L, 6 * 3_600_000L, 24 * 3_600_000L
    )

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isChildMode(context: Context): Boolean {
        val prefs = prefs(context)
        // Both flags are needed. A child mode written by saveChildSetup does not count until the
        // recovery code is confirmed.
        return prefs.getString(KEY_MODE, MODE_SELF) == MODE_CHILD &&
            prefs.getBoolean(KEY_CHILD_SETUP_DONE, false)
    }

    fun getChildAge(context: Context): Int = prefs(context).getInt(KEY_CHILD_AGE, 0)

    /**
     * Ages below 12 give UNDER_12 and 12 to 15 give TEEN_12_15. Anything above 15, including ages
     * over 17, gives TEEN_16_17.
     */
    fun ageBandFor(age: Int): AgeBand = when {
        age < 12 -> AgeBand.UNDER_12
        age <= 15 -> AgeBand.TEEN_12_15
        else -> AgeBand.TEEN_16_17
    }

    /** Null when no child age is stored. */
    fun getAgeBand(context: Context): AgeBand? {
        val age = getChildAge(context)
        // 0 is the default when no age is stored, so it and negative ages give no band.
        return if (age <= 0) null else ageBandFor(age)
    }

    /**
     * Empty codes, all-same characters, ascending or descending digit runs.
     * Not a full strength check.
     */
    fun isWeakCode(code: String): Boolean {
        // On an empty string all() is true without calling first(), so empty codes count as weak
        // instead of throwing.
        if (code.all { it == code.first() }) return true
        // This is a substring match: "345678" and "876543" are weak, "135790" is not.
        return "0123456789".contains(code) || "9876543210".contains(code)
    }

    /**
     * Persists child mode with the chosen parent code and returns the new
     * recovery code. Until [confirmRecoveryNoted] is called, [isChildMode]
     * stays false (child setup is not done).
     */
    fun saveChildSetup(context: Context, code: String, age: Int): String {
        val recovery = generateRecoveryCode()
        val codeSalt = newSalt()
        val recoverySalt = newSalt()
        // commit() writes synchronously, so the hashes are on disk before the recovery code is
        // returned. The failure counter and lockout are reset so an earlier lock does not carry
        // into the new setup.
        prefs(context).edit()
            .putString(KEY_MODE, MODE_CHILD)
            .putBoolean(KEY_CHILD_SETUP_DONE, false)
            .putInt(KEY_CHILD_AGE, age)
            .putString(KEY_CODE_SALT, encode(codeSalt))
            .putString(KEY_CODE_HASH, hash(code, codeSalt))
            .putString(KEY_RECOVERY_SALT, encode(recoverySalt))
            .putString(KEY_RECOVERY_HASH, hash(normalizeRecovery(recovery), recoverySalt))
            .putInt(KEY_FAILED_ATTEMPTS, 0)
            .putInt(KEY_LOCKOUT_LEVEL, 0)
            .putLong(KEY_LOCKOUT_UNTIL, 0L)
            .commit()
        return recovery
    }

    fun confirmRecoveryNoted(context: Context) {
        prefs(context).edit().putBoolean(KEY_CHILD_SETUP_DONE, true).commit()
    }

    /** Changes the parent code and rotates the recovery code; returns the new one. */
    fun changeParentCode(context: Context, newCode: String): String {
        val recovery = generateRecoveryCode()
        val codeSalt = newSalt()
        val recoverySalt = newSalt()
        // Mode, age and setup flag are kept; only the codes and the lockout state change.
        prefs(context).edit()
            .putString(KEY_CODE_SALT, encode(codeSalt))
            .putString(KEY_CODE_HASH, hash(newCode, codeSalt))
            .putString(KEY_RECOVERY_SALT, encode(recoverySalt))
            .putString(KEY_RECOVERY_HASH, hash(normalizeRecovery(recovery), recoverySalt))
            .putInt(KEY_FAILED_ATTEMPTS, 0)
            .putInt(KEY_LOCKOUT_LEVEL, 0)
            .putLong(KEY_LOCKOUT_UNTIL, 0L)
            .commit()
        return recovery
    }

    /** Leaves child mode and clears its codes, back to full access. */
    fun switchToSelf(context: Context) {
        prefs(context).edit()
            .putString(KEY_MODE, MODE_SELF)
            .putBoolean(KEY_CHILD_SETUP_DONE, false)
            .remove(KEY_CHILD_AGE)
            .remove(KEY_CODE_HASH).remove(KEY_CODE_SALT)
            .remove(KEY_RECOVERY_HASH).remove(KEY_RECOVERY_SALT)
            .remove(KEY_PARENT_SESSION_UNTIL)
            .putInt(KEY_FAILED_ATTEMPTS, 0)
            .putInt(KEY_LOCKOUT_LEVEL, 0)
            .putLong(KEY_LOCKOUT_UNTIL, 0L)
            .commit()
    }

    /** 0 when not locked out. */
    fun lockoutRemainingMs(context: Context): Long {
        val until = prefs(context).getLong(KEY_LOCKOUT_UNTIL, 0L)
        return (until - System.currentTimeMillis()).coerceAtLeast(0L)
    }

    fun verifyParentCode(context: Context, input: String): VerifyResult =
        verify(context, input.trim(), KEY_CODE_HASH, KEY_CODE_SALT)

    fun verifyRecoveryCode(context: Context, input: String): VerifyResult =
        verify(context, normalizeRecovery(input), KEY_RECOVERY_HASH, KEY_RECOVERY_SALT)

    private fun verify(
        context: Context, secret: String, hashKey: String, saltKey: String
    ): VerifyResult {
        val prefs = prefs(context)
        val remaining = lockoutRemainingMs(context)
        // Lockout is checked first, so while locked even a correct code gets LockedOut and nothing
        // is counted.
        if (remaining > 0) return VerifyResult.LockedOut(remainingMs = remaining, justLocked = false)

        val storedHash = prefs.getString(hashKey, null)
        val storedSalt = prefs.getString(saltKey, null)
        if (storedHash == null || storedSalt == null) return VerifyResult.NoCode
        // Empty input is rejected without spending an attempt.
        if (secret.isEmpty()) {
            return VerifyResult.Wrong(attemptsLeft = MAX_ATTEMPTS - prefs.getInt(KEY_FAILED_ATTEMPTS, 0))
        }

        val computed = hash(secret, decode(storedSalt))
        // isEqual compares the whole array instead of stopping at the first differing byte.
        if (MessageDigest.isEqual(computed.toByteArray(), storedHash.toByteArray())) {
            prefs.edit()
                .putInt(KEY_FAILED_ATTEMPTS, 0)
                .putInt(KEY_LOCKOUT_LEVEL, 0)
                .putLong(KEY_LOCKOUT_UNTIL, 0L)
                .commit()
            return VerifyResult.Ok
        }

        // The parent and recovery codes share one failure counter and one lockout level.
        val attempts = prefs.getInt(KEY_FAILED_ATTEMPTS, 0) + 1
        if (attempts >= MAX_ATTEMPTS) {
            val level = prefs.getInt(KEY_LOCKOUT_LEVEL, 0)
            // Level 0 locks for 15 min, 1 for 1 h, 2 for 6 h, and 3 or more for 24 h. Only a
            // correct code resets the level.
            val lockMs = LOCKOUT_STEPS_MS[level.coerceAtMost(LOCKOUT_STEPS_MS.size - 1)]
            prefs.edit()
                .putInt(KEY_FAILED_ATTEMPTS, 0)
                .putInt(KEY_LOCKOUT_LEVEL, level + 1)
                .putLong(KEY_LOCKOUT_UNTIL, System.currentTimeMillis() + lockMs)
                .commit()
            return VerifyResult.LockedOut(remainingMs = lockMs, justLocked = true)
        }
        prefs.edit().putInt(KEY_FAILED_ATTEMPTS, attempts).commit()
        return VerifyResult.Wrong(attemptsLeft = MAX_ATTEMPTS - attempts)
    }

    // --- Parent grace session ------------------------------------------------

    fun markParentAuthenticated(context: Context) {
        // Each call restarts the three-minute window from now.
        prefs(context).edit()
            .putLong(KEY_PARENT_SESSION_UNTIL, System.currentTimeMillis() + PARENT_SESSION_MS)
            .commit()
    }

    /**
     * The comparison is strict, so with no stored end time (0) the session is inactive.
     */
    fun isParentSessionActive(context: Context): Boolean =
        System.currentTimeMillis() < prefs(context).getLong(KEY_PARENT_SESSION_UNTIL, 0L)

    // --- Recovery codes & PBKDF2 --------------------------------------------

    private fun generateRecoveryCode(): String {
        val random = SecureRandom()
        val chars = (1..RECOVERY_LENGTH)
            .map { RECOVERY_ALPHABET[random.nextInt(RECOVERY_ALPHABET.length)] }
        // 8 symbols from a 32-symbol alphabet, shown as "ABCD-EFGH": 32^8 = 2^40, about 1.1 ×
        // 10^12 combinations.
        return chars.joinToString("").let { "${it.substring(0, 4)}-${it.substring(4)}" }
    }

    /** User input tolerant of case, spaces and missing dash. */
    private fun normalizeRecovery(input: String): String =
        input.uppercase().filter { it.isLetterOrDigit() }

    /**
     * A fresh 16-byte salt per stored hash makes equal codes give different hashes.
     */
    private fun newSalt(): ByteArray = ByteArray(16).also { SecureRandom().nextBytes(it) }

    private fun encode(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun decode(text: String): ByteArray =
        Base64.decode(text, Base64.NO_WRAP)

    private fun hash(secret: String, salt: ByteArray): String {
        val spec = PBEKeySpec(secret.toCharArray(), salt, PBKDF2_ITERATIONS, PBKDF2_KEY_BITS)
        val bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        return encode(bytes)
    }
}

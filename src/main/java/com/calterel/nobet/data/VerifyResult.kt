package com.calterel.nobet.data

sealed class VerifyResult {
    object Ok : VerifyResult()
    /**
     * attemptsLeft is the number of failures still allowed before the next lockout. Empty input
     * returns it unchanged.
     */
    data class Wrong(val attemptsLeft: Int) : VerifyResult()
    // justLocked = true au moment où le verrouillage démarre,
    // false pour une tentative faite pendant un verrouillage déjà en cours.
    data class LockedOut(val remainingMs: Long, val justLocked: Boolean) : VerifyResult()
    // Aucun code configuré.
    object NoCode : VerifyResult()
}

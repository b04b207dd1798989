/*
 * Exercises ProtectionModeRepository through its static calls on the Robolectric application
 * context. It covers which parent codes count as weak, how runs of wrong codes escalate the
 * lockout, how the recovery code is read, when child mode counts as active, and how long a parent
 * session lasts. The repository reads the real clock, so time is advanced by elapse, which pulls
 * the stored deadlines earlier in the repository's SharedPreferences. That only works while the
 * file and key names used here match the ones the repository writes.
 */
package com.calterel.nobet.data

import android.content.Context
import com.calterel.nobet.data.ProtectionModeRepository as Repo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProtectionModeRepositoryTest {

    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun weakCodes() {
        // Per these cases, the empty string, a repeated digit, and ascending or descending runs
        // are weak; "123457" breaks the run in its last digit and passes.
        listOf("", "000000", "777777", "123456", "345678", "987654").forEach { assertTrue(it, Repo.isWeakCode(it)) }
        // Each list item is also passed as the assertion message, so a failure names the code that
        // was judged wrongly.
        listOf("482915", "135790", "123457").forEach { assertFalse(it, Repo.isWeakCode(it)) }
    }

    @Test
    fun fiveWrongCodesLockForLongerEachTime() {
        Repo.saveChildSetup(ctx, "482915", 9)
        // A blank entry reports five attempts left without using one, so the loop below still
        // starts from a full count of five.
        assertEquals(VerifyResult.Wrong(5), Repo.verifyParentCode(ctx, "  ")) // spends no attempt
        // Each pass spends five wrong codes, and the lock grows 15 min, 1 h, 6 h, then 24 h, and
        // stays at 24 h for the fifth round.
        for (lockMs in listOf(15 * MINUTE, 60 * MINUTE, 6 * HOUR, 24 * HOUR, 24 * HOUR)) {
            // With it running 0..3, the remaining count reads 4, 3, 2, 1; the fifth wrong code
            // locks instead of returning Wrong(0).
            repeat(4) { assertEquals(VerifyResult.Wrong(4 - it), Repo.verifyParentCode(ctx, "482916")) }
            assertEquals(VerifyResult.LockedOut(lockMs, true), Repo.verifyParentCode(ctx, "482916"))
            val locked = Repo.verifyParentCode(ctx, "482915") // even the right code waits
            assertTrue(locked is VerifyResult.LockedOut && !locked.justLocked)
            // Stopping 10 s short of the deadline leaves between 1 and 10 000 ms, which allows for
            // the real milliseconds the test itself takes.
            elapse(lockMs - 10_000)
            assertTrue(Repo.lockoutRemainingMs(ctx) in 1..10_000)
            elapse(10_000)
        }
        // The right code, entered once the fifth lock has run out, succeeds.
        assertEquals(VerifyResult.Ok, Repo.verifyParentCode(ctx, "482915"))
        repeat(5) { Repo.verifyParentCode(ctx, "482916") }
        // After that success, five wrong codes lock for 15 minutes again, so a success resets the
        // escalation to its first step.
        assertTrue(Repo.lockoutRemainingMs(ctx) in (15 * MINUTE - 10_000)..(15 * MINUTE)) // back to the first step
    }

    @Test
    fun recoveryCodeTakenInLowerCaseWithoutDash() {
        val recovery = Repo.saveChildSetup(ctx, "482915", 9)
        // The recovery code returned by saveChildSetup is accepted with its dashes removed and in
        // lower case.
        assertEquals(VerifyResult.Ok, Repo.verifyRecoveryCode(ctx, recovery.replace("-", "").lowercase()))
    }

    @Test
    fun childModeCountsOnceRecoveryConfirmed() {
        Repo.saveChildSetup(ctx, "482915", 9)
        // Saving the child setup alone does not turn child mode on; confirmRecoveryNoted is also
        // needed.
        assertFalse(Repo.isChildMode(ctx))
        Repo.confirmRecoveryNoted(ctx)
        assertTrue(Repo.isChildMode(ctx))
    }

    @Test
    fun parentSessionEndsAfterThreeMinutes() {
        Repo.markParentAuthenticated(ctx)
        // The session started by markParentAuthenticated lasts three minutes: still active 10 s
        // before the end, and over at the end.
        elapse(3 * MINUTE - 10_000)
        assertTrue(Repo.isParentSessionActive(ctx))
        elapse(10_000)
        assertFalse(Repo.isParentSessionActive(ctx))
    }

    /**
     * The repository reads System.currentTimeMillis, which Robolectric does not fake in app code:
     * time passing is played by moving the stored deadlines back.
     */
    private fun elapse(ms: Long) {
        // The preference file name has to be the one the repository uses, or the shifted deadlines
        // would never be read.
        val prefs = ctx.getSharedPreferences("nobet_protection_mode", Context.MODE_PRIVATE)
        val edit = prefs.edit()
        listOf("lockout_until_ms", "parent_session_until_ms").forEach {
            // Only keys that are already stored are shifted, so elapse never creates a lockout or
            // session that the test did not cause.
            if (prefs.contains(it)) edit.putLong(it, prefs.getLong(it, 0L) - ms)
        }
        // commit writes synchronously, so the repository's very next read sees the moved deadline.
        edit.commit()
    }

    private companion object {
        const val MINUTE = 60_000L
        const val HOUR = 60 * MINUTE
    }
}

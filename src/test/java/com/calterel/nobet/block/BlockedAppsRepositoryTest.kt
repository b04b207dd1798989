/*
 * Exercises BlockedAppsRepository's stored package and domain sets and its label heuristic. Before
 * onboarding a stored set replaces the last one, even when empty. After OnboardingStateRepository
 * marks completion, new sets are merged into the old ones. Each test starts from an unstored
 * state, so the first read returns the defaults.
 */
package com.calterel.nobet.block

import com.calterel.nobet.data.OnboardingStateRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BlockedAppsRepositoryTest {

    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun defaultsUntilASetIsStoredThenFreeBeforeOnboarding() {
        // With nothing stored, the default package set is returned.
        assertEquals(BlockedAppsRepository.DEFAULT_BLOCKED_PACKAGES, BlockedAppsRepository.getBlockedPackages(ctx))
        // An empty set stored explicitly is kept as empty; it does not fall back to the defaults.
        BlockedAppsRepository.setBlockedPackages(ctx, emptySet())
        assertEquals(emptySet<String>(), BlockedAppsRepository.getBlockedPackages(ctx))
        BlockedAppsRepository.setBlockedPackages(ctx, setOf("a.one"))
        BlockedAppsRepository.setBlockedPackages(ctx, setOf("a.two"))
        // Before onboarding the second set replaces the first.
        assertEquals(setOf("a.two"), BlockedAppsRepository.getBlockedPackages(ctx))
    }

    @Test
    fun afterOnboardingTheStoredSetsOnlyGrow() {
        BlockedAppsRepository.setBlockedPackages(ctx, setOf("a.one"))
        BlockedAppsRepository.setBlockedDomains(ctx, setOf("one.example"))
        OnboardingStateRepository.markOnboardingComplete(ctx)
        BlockedAppsRepository.setBlockedPackages(ctx, setOf("a.two"))
        BlockedAppsRepository.setBlockedDomains(ctx, setOf("two.example"))
        // After onboarding "a.two" is added to "a.one", so nothing stored earlier can be removed.
        assertEquals(setOf("a.one", "a.two"), BlockedAppsRepository.getBlockedPackages(ctx))
        // containsAll rather than equality, so the domain check tolerates extra entries in the
        // stored set.
        assertTrue(BlockedAppsRepository.getBlockedDomains(ctx).containsAll(setOf("one.example", "two.example")))
    }

    @Test
    fun suspiciousLabels() {
        // Matching ignores case ("Lucky CASINO") and finds words inside longer labels ("VpnDialogs
        // Plus").
        listOf("Lucky CASINO", "1xBet", "Super VPN Free", "Paris sportif 24", "VpnDialogs Plus")
            .forEach { assertTrue(it, BlockedAppsRepository.isSuspiciousAppLabel(it)) }
        // The bare label "VpnDialogs" and the empty label are not flagged, though "VpnDialogs
        // Plus" is.
        listOf("Calculatrice", "", "VpnDialogs", "ProxyHandler")
            .forEach { assertFalse(it, BlockedAppsRepository.isSuspiciousAppLabel(it)) }
    }
}

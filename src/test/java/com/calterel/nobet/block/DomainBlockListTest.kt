/*
 * Checks DomainBlockList.shouldBlock on listed names, subdomains, a user set, DNS-over-HTTPS hosts
 * and a word heuristic. It also checks isBlockedUrlText, which judges a URL by its host and then
 * by a search-query parameter, and judges bare text as a query.
 */
package com.calterel.nobet.block

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DomainBlockListTest {

    @Test
    fun listedDomainsDohHostsAndStrongWordsAreBlockedOthersAreNot() {
        // An empty user set, so only the built-in lists and heuristic decide.
        val none = emptySet<String>()
        // "mine.example.net." is blocked through the user set: it is a subdomain of example.net,
        // and the trailing dot is tolerated.
        for (d in listOf("betway.com", "m.betway.com", "pornhub.com", "www.stake.com", "hidemyass.com", "mine.example.net."))
            assertTrue(d, DomainBlockList.shouldBlock(d, setOf("example.net")))
        // DoH hosts pass before the infrastructure allowlist (dns.google under google.com)
        for (d in listOf("dns.google", "cloudflare-dns.com", "chrome.cloudflare-dns.com", "use-application-dns.net"))
            assertTrue(d, DomainBlockList.shouldBlock(d, none))
        // unlisted names: the heuristic judges them, the allowlist spares its own
        assertTrue(DomainBlockList.shouldBlock("casino-royal.fun", none))
        // "gamblersanonymous.org" stays allowed despite its gambling word, and the empty name is
        // not blocked.
        for (d in listOf("wikipedia.org", "fr.wikipedia.org", "example.com", "gamblersanonymous.org", "google.com", ""))
            assertFalse(d, DomainBlockList.shouldBlock(d, none))
    }

    @Test
    fun urlTextIsJudgedByItsHostThenItsSearchQuery() {
        val none = emptySet<String>()
        assertTrue(DomainBlockList.isBlockedUrlText("https://www.betway.com/fr/sports", none))
        // The host is not listed, so the query value decides; '+' separates the words.
        assertTrue(DomainBlockList.isBlockedUrlText("https://search.example.org/?query=casino+en+ligne", none))
        assertTrue(DomainBlockList.isBlockedUrlText("casino en ligne", none))
        // a page path is not a search query; recovery words spare a text
        assertFalse(DomainBlockList.isBlockedUrlText("https://fr.wikipedia.org/wiki/Poker", none))
        // Recovery words ("quit gambling") spare the query even though it also holds "casino".
        assertFalse(DomainBlockList.isBlockedUrlText("https://search.example.org/?query=quit+gambling+casino", none))
        assertFalse(DomainBlockList.isBlockedUrlText("https://example.com/?query=meteo", none))
    }
}

/*
 * Checks DnsPacketParser against raw packets from VpnFilteringTest.query, where the DNS message
 * begins at offset 28.
 */
package com.calterel.nobet.block

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DnsPacketParserTest {

    @Test
    fun queriedNameIsReadLabelByLabelAndMalformedQuestionsGiveNone() {
        val packet = VpnFilteringTest.query("www.sub.betway.com", 7)
        // A root query cut to 28 + 12 + 1 bytes has only the zero terminator. A cut to 28 + 12 + 6
        // bytes keeps 3,w,w,w,3,s, so the second label claims three bytes but only one remains.
        assertEquals("www.sub.betway.com", DnsPacketParser.extractQueriedDomain(packet, 28))
        // root query: no label
        assertNull(DnsPacketParser.extractQueriedDomain(VpnFilteringTest.query("", 7).copyOf(28 + 12 + 1), 28))
        // a label running past the end of the packet
        assertNull(DnsPacketParser.extractQueriedDomain(packet.copyOf(28 + 12 + 6), 28))
    }
}

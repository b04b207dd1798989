/*
 * Starts BlockVpnService under shadows whose TUN is a FakeTun the test can write raw IPv4/UDP DNS
 * packets into and read replies from. A listed name must come back as NXDOMAIN built from the
 * query itself. Any other name is forwarded to a LocalDnsResponder on the loopback address, and
 * its answer is wrapped back into a packet. assertReplyTo checks the IP and UDP framing of both
 * replies.
 */
package com.calterel.nobet.block

import com.calterel.nobet.vpn.FakeTun
import com.calterel.nobet.vpn.LocalDnsResponder
import com.calterel.nobet.vpn.ShadowTunBuilder
import com.calterel.nobet.vpn.ShadowTunVpnService
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 15: BlockVpnService answers blocked names with NXDOMAIN and forwards the others upstream, through its TUN. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class, ShadowTunVpnService::class])
class VpnFilteringTest {
    /**
     * A local DNS server that answers forwarded queries with its ANSWER bytes.
     */
    private val responder = LocalDnsResponder()
    /**
     * Field initialisers run for each test instance, so every test gets a freshly created and
     * started service.
     */
    private val service = Robolectric.buildService(BlockVpnService::class.java).create().startCommand(0, 1)

    @After
    fun tearDown() {
        // The service is destroyed before FakeTun's shared state is reset, so a closing service
        // cannot touch a reset tunnel.
        service.destroy()
        FakeTun.reset()
        responder.close()
    }

    @Test
    fun blockedNameGetsNxdomainAndOthersAreForwarded() {
        // The forwarded query must reach this machine's responder, never the public resolvers.
        assertEquals("127.0.0.1", System.getProperty("nobet.upstreamDns"))
        // Waits until the service has established its tunnel before any packet is written.
        val tun = FakeTun.awaitEstablished()

        val blocked = query("m.betway.com", 0x1234)
        tun.write(blocked)
        val nx = tun.read()
        assertReplyTo(blocked, nx)
        // Offset 30 is the DNS flags word, right after the 2-byte id at 28.
        assertEquals(0x8183, u16(nx, 30))            // QR, RD, RA, RCODE 3 (NXDOMAIN)
        // Offset 34 is the answer count.
        assertEquals(0, u16(nx, 34))                 // no answer
        // From offset 32 on (the question count through the question), the NXDOMAIN reply repeats
        // the query byte for byte.
        assertArrayEquals(blocked.copyOfRange(32, blocked.size), nx.copyOfRange(32, nx.size))

        val allowed = query("wikipedia.org", 0x4321)
        tun.write(allowed)
        val answer = tun.read()
        assertReplyTo(allowed, answer)
        // 0x8180 is QR, RD and RA with RCODE 0, a normal response.
        assertEquals(0x8180, u16(answer, 30))
        assertEquals(1, u16(answer, 34))
        // The packet ends with the responder's ANSWER bytes, so the upstream reply is relayed into
        // the tunnel.
        assertArrayEquals(LocalDnsResponder.ANSWER, answer.copyOfRange(answer.size - 4, answer.size))
        assertTrue(FakeTun.protectCalls.get() > 0)   // an unprotected socket would loop back into the tunnel
    }

    /** Same DNS id, addresses and ports swapped, lengths set, valid IPv4 header checksum. */
    private fun assertReplyTo(query: ByteArray, reply: ByteArray) {
        // Offsets, counting from a 20-byte IPv4 header without options: 12–15 source address,
        // 16–19 destination address, 20 and 22 UDP ports, 24 UDP length, 28 DNS id.
        assertEquals(u16(query, 28), u16(reply, 28))
        assertArrayEquals(query.copyOfRange(16, 20), reply.copyOfRange(12, 16))
        assertArrayEquals(query.copyOfRange(12, 16), reply.copyOfRange(16, 20))
        assertEquals(u16(query, 22), u16(reply, 20))
        assertEquals(u16(query, 20), u16(reply, 22))
        // Offset 2 holds the IPv4 total length, which must match the packet size.
        assertEquals(reply.size, u16(reply, 2))
        // The UDP length covers everything after the 20-byte IP header.
        assertEquals(reply.size - 20, u16(reply, 24))
        var sum = 0
        // Sums the ten 16-bit words of the header, including the checksum field.
        for (i in 0 until 20 step 2) sum += u16(reply, i)
        // Folds carries back in, one's-complement style; a correct checksum makes the folded sum
        // 0xFFFF.
        while (sum shr 16 != 0) sum = (sum and 0xFFFF) + (sum shr 16)
        assertEquals(0xFFFF, sum)
    }

    /**
     * Reads a big-endian unsigned 16-bit value; masking with 0xFF stops sign extension of bytes
     * above 0x7F.
     */
    private fun u16(b: ByteArray, i: Int) = ((b[i].toInt() and 0xFF) shl 8) or (b[i + 1].toInt() and 0xFF)

    companion object {
        /** A raw IPv4/UDP A query from 10.10.10.2:40000 to the tunnel's DNS 10.10.10.1:53. */
        fun query(name: String, id: Int): ByteArray {
            val qname = name.split('.').fold(byteArrayOf()) { acc, l -> acc + l.length.toByte() + l.toByteArray() } + 0
            // A 12-byte DNS header with flags 0x0100 (RD) and one question, then the name, then
            // type 1 and class 1 (A, IN).
            val dns = byteArrayOf((id shr 8).toByte(), id.toByte(), 1, 0, 0, 1, 0, 0, 0, 0, 0, 0) + qname + byteArrayOf(0, 1, 0, 1)
            // 20 bytes of IPv4 header plus 8 of UDP precede the DNS message.
            val total = 28 + dns.size
            // The header uses 0x45 (IPv4, 5-word header), TTL 64 and protocol 17 (UDP), with the
            // checksum left zero. It is followed by a UDP header from port 0x9C40 = 40000 to port
            // 53, with a zero checksum.
            return byteArrayOf(0x45, 0, (total shr 8).toByte(), total.toByte(), 0, 0, 0x40, 0, 64, 17, 0, 0,
                10, 10, 10, 2, 10, 10, 10, 1) +
                byteArrayOf(0x9C.toByte(), 0x40, 0, 53, ((8 + dns.size) shr 8).toByte(), (8 + dns.size).toByte(), 0, 0) + dns
        }
    }
}

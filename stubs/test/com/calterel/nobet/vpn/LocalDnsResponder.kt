// Stand-in for the upstream DNS resolvers that BlockVpnService forwards to (test-only): a UDP responder on
// 127.0.0.1:53 that answers every query itself (port 53 needs root).
package com.calterel.nobet.vpn

import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress

/** Answers each query with its question and one A record pointing at [ANSWER] (flags 0x8180, ANCOUNT 1). */
class LocalDnsResponder : Closeable {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), 53))

    init {
        Thread({
            val buf = ByteArray(4096)
            while (!socket.isClosed) {
                val p = DatagramPacket(buf, buf.size)
                try { socket.receive(p) } catch (_: Exception) { break }
                val answer = buf.copyOf(p.length).also { it[2] = 0x81.toByte(); it[3] = 0x80.toByte(); it[6] = 0; it[7] = 1 } +
                    byteArrayOf(0xC0.toByte(), 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4) + ANSWER
                socket.send(DatagramPacket(answer, answer.size, p.socketAddress))
            }
        }, "local-dns-responder").apply { isDaemon = true; start() }
    }

    override fun close() = socket.close()

    companion object {
        val ANSWER = byteArrayOf(127, 0, 0, 1)
    }
}

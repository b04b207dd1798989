// Stand-in for the TUN device that VpnService.Builder.establish() hands to a VPN service (test-only).
package com.calterel.nobet.vpn

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.Closeable
import java.io.FileDescriptor
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.StandardProtocolFamily
import java.nio.channels.DatagramChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowVpnService

/**
 * TUN stand-in for Robolectric (Linux, JDK 17). establish() returns a ParcelFileDescriptor over a 127.0.0.1 UDP
 * socket connected to a second one that the test holds ([Tun]): each read(2)/write(2) on the fd moves exactly one
 * datagram = one raw IP packet, like a TUN fd.
 * Surefire argLine: --add-opens java.base/sun.nio.ch=ALL-UNNAMED --add-opens java.base/java.io=ALL-UNNAMED
 */
object FakeTun {
    private val FD = FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true }
    private val established = LinkedBlockingQueue<Tun>()
    private val live = CopyOnWriteArrayList<Tun>()   // keeps the channels reachable: their Cleaner would close the fd
    val protectCalls = AtomicInteger()

    /** The test's side: write = a packet some app sends into the VPN; read = a packet the VPN service wrote. */
    class Tun(private val serviceEnd: DatagramChannel, private val testEnd: DatagramSocket) : Closeable {
        private val channelFd = field(serviceEnd, "fd") as FileDescriptor
        private val fdNumber = FD.getInt(channelFd)
        private val socketId = link(fdNumber)
        private val serviceAddress = serviceEnd.localAddress
        /** The service's own java.io.FileDescriptor aliasing the socket's fd number (closes on either side stay apart). */
        val serviceFd = FileDescriptor().also { FD.setInt(it, fdNumber) }

        fun write(packet: ByteArray) = testEnd.send(DatagramPacket(packet, packet.size, serviceAddress))
        fun read(timeoutMs: Int = 5000): ByteArray {
            testEnd.soTimeout = timeoutMs
            val p = DatagramPacket(ByteArray(65535), 65535)
            testEnd.receive(p)
            return p.data.copyOf(p.length)
        }

        override fun close() {
            FD.setInt(serviceFd, -1)                        // the service now gets "Stream Closed", never a recycled fd
            write(ByteArray(0))                             // wakes a blocked read(2): 0 bytes -> FileInputStream returns -1
            if (link(fdNumber) != socketId) FD.setInt(channelFd, -1)  // the service closed it already: don't close twice
            serviceEnd.close()                              // the real close(2) (Robolectric's ParcelFileDescriptor.close() does none)
            testEnd.close()
        }
    }

    fun establish(): ParcelFileDescriptor {
        val lo = InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1))
        val serviceEnd = DatagramChannel.open(StandardProtocolFamily.INET).bind(InetSocketAddress(lo, 0))
        val testEnd = DatagramSocket(InetSocketAddress(lo, 0))
        serviceEnd.connect(testEnd.localSocketAddress)  // testEnd stays unconnected: a connected one skips 0-byte sends
        val tun = Tun(serviceEnd, testEnd)
        live += tun; established += tun
        return ParcelFileDescriptor(tun.serviceFd)  // @hide ctor; ShadowParcelFileDescriptor.getFileDescriptor() returns it
    }

    fun awaitEstablished(timeoutMs: Long = 5000): Tun =
        established.poll(timeoutMs, TimeUnit.MILLISECONDS) ?: error("VpnService.Builder.establish() was not called")

    /** Call in @After, once the service is stopped. */
    fun reset() { live.forEach { it.close() }; live.clear(); established.clear(); protectCalls.set(0) }

    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
    private fun link(fd: Int) = runCatching { Files.readSymbolicLink(Path.of("/proc/self/fd/$fd")).toString() }.getOrNull()
}

/** establish() -> FakeTun; the String overloads call Android-only InetAddress.parseNumericAddress, so parse here. */
@Implements(VpnService.Builder::class)
class ShadowTunBuilder {
    @RealObject private lateinit var builder: VpnService.Builder

    @Implementation
    protected fun establish(): ParcelFileDescriptor = FakeTun.establish()
    @Implementation
    protected fun addAddress(address: String, prefix: Int): VpnService.Builder = builder.addAddress(numeric(address), prefix)
    @Implementation
    protected fun addRoute(address: String, prefix: Int): VpnService.Builder = builder.addRoute(numeric(address), prefix)
    @Implementation
    protected fun addDnsServer(address: String): VpnService.Builder = builder.addDnsServer(numeric(address))

    private fun numeric(s: String): InetAddress =  // like parseNumericAddress: never a DNS lookup
        if (s.all { it.isDigit() || it == '.' } || ':' in s) InetAddress.getByName(s) else throw IllegalArgumentException("Not a numeric address: $s")
}

/** Keeps ShadowVpnService's behaviour; the real protect(DatagramSocket) calls Android-only DatagramSocket.getFileDescriptor$(). */
@Implements(VpnService::class)
class ShadowTunVpnService : ShadowVpnService() {
    @Implementation
    protected fun protect(socket: DatagramSocket): Boolean { FakeTun.protectCalls.incrementAndGet(); return true }
}

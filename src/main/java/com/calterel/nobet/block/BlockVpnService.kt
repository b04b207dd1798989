package com.calterel.nobet.block

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Service VPN local NOBET.
 *
 * - Mode NORMAL : l'interface annonce un DNS virtuel routé dans le tunnel, et
 *   une route est ajoutée vers chaque serveur DNS public connu. Les requêtes
 *   DNS qui arrivent dans le tunnel sont bloquées (NXDOMAIN) ou transmises en
 *   amont ; le reste du trafic passe hors du VPN.
 * - Mode COUPURE : uniquement quand DNS privé "Strict" est actif. On bascule sur
 *   une route totale (0.0.0.0 + ::), ce qui coupe internet.
 */
class BlockVpnService : VpnService() {

    private var vpnInterface: ParcelFileDescriptor? = null
    private var executor: ExecutorService? = null
    @Volatile private var running = false
    @Volatile private var upstreamIndex = 0
    // Incrémenté à chaque (ré)établissement de l'interface : un ancien thread de
    // lecture s'arrête dès que la génération ne correspond plus à la sienne.
    private val generation = AtomicInteger(0)
    // Sérialise les écritures vers le TUN : les threads du pool DNS écrivent
    // tous dans le même descripteur.
    private val writeLock = Any()
    @Volatile private var domainCache: Set<String> = DomainBlockList.DEFAULT_BLOCKED_DOMAINS
    private val handler = Handler(Looper.getMainLooper())
    private var monitorTicks = 0

    private val monitor = object : Runnable {
        override fun run() {
            if (!running) return
            try {
                evaluateProtection()
            } catch (e: Exception) {
                Log.w(TAG, "Erreur du moniteur de protection", e)
            }
            // Reschedules even after an error; the chain stops only when running is false or
            // callbacks are removed.
            handler.postDelayed(this, MONITOR_INTERVAL_MS)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForegroundService requires startForeground soon after, so this runs before any VPN
        // setup.
        enterForeground()
        // Repeated or sticky restarts must not create a second pool or interface while one is
        // active.
        if (!running) startVpn()
        return START_STICKY
    }

    private fun enterForeground() {
        try {
            val manager = getSystemService(NotificationManager::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "Protection NOBET", NotificationManager.IMPORTANCE_LOW)
                )
            }
            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("NOBET protège ta navigation")
                .setContentText("Filtre des sites de paris, casinos et contenu adulte actif")
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build()
            // From API 34 a foreground service type must be declared; below that, 0 is passed.
            val foregroundType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            } else {
                0
            }
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, foregroundType)
        } catch (e: Exception) {
            Log.w(TAG, "Passage au premier plan impossible", e)
        }
    }

    private fun startVpn() {
        running = true
        // Six threads handle DNS answers and upstream forwarding concurrently.
        executor = Executors.newFixedThreadPool(6)
        domainCache = BlockedAppsRepository.getBlockedDomains(applicationContext)
        // Si le DNS privé strict est déjà actif, on démarre directement en mode coupure.
        if (!establishInterface(cut = ProtectionGuard.isStrictPrivateDns(applicationContext))) {
            Log.w(TAG, "VPN non établi (autorisation manquante ou révoquée)")
            // If establish fails, the flags are cleared and the service stops instead of staying
            // in the foreground without a tunnel.
            running = false
            isOurVpnRunning = false
            stopSelf()
            return
        }
        isOurVpnRunning = true
        handler.postDelayed(monitor, MONITOR_INTERVAL_MS)
    }

    /**
     * (Ré)établit l'interface VPN.
     *  - cut = false : mode filtrage. L'interface annonce un DNS virtuel
     *               (10.10.10.1) routé dans le tunnel, plus une route vers
     *               chaque DNS public connu de la liste noire : leurs requêtes
     *               DNS sont traitées par NOBET.
     *  - cut = true  : coupure dure (DNS privé Strict). Tout le trafic est routé
     *               dans le tunnel sans réponse.
     */
    @Synchronized
    private fun establishInterface(cut: Boolean): Boolean {
        val builder = Builder()
            .setSession("NOBET")
            .setBlocking(true)
            .addAddress("10.10.10.2", 32)
        if (cut) {
            addRouteSafely(builder, "0.0.0.0", 0)
            try {
                // The IPv6 address is needed for the :: route below. If it is refused, only the
                // IPv4 default route cuts traffic.
                builder.addAddress("fd00:10:10::2", 128)
            } catch (e: Exception) {
                Log.w(TAG, "Adresse IPv6 refusée", e)
            }
            addRouteSafely(builder, "::", 0)
        } else {
            // L'interface annonce le DNS virtuel de NOBET comme seul DNS.
            builder.addDnsServer(BLACKHOLE_DNS)
            // The virtual DNS address must be routed into the tunnel, or queries sent to it would
            // never reach the packet loop.
            addRouteSafely(builder, BLACKHOLE_DNS, 32)
            // Les DNS publics connus sont routés dans le tunnel ; le reste du
            // trafic passe par le réseau par défaut.
            for ((address, prefix) in BLACKHOLE_V4) {
                addRouteSafely(builder, address, prefix)
            }
            for (address in BLACKHOLE_V6) {
                addRouteSafely(builder, address, 128)
            }
        }
        val newInterface = try {
            builder.establish()
        } catch (e: Exception) {
            Log.e(TAG, "Echec de establish()", e)
            null
        } ?: return false
        val oldInterface = vpnInterface
        vpnInterface = newInterface
        isCutMode = cut
        // Bump the generation and start the new reader before closing the old interface. The old
        // loop's read then fails, and its generation check makes it quit instead of retrying.
        val gen = generation.incrementAndGet()
        Thread({ runPacketLoop(newInterface, gen, cut) }, "nobet-vpn-loop-$gen").apply {
            isDaemon = true
            start()
        }
        if (oldInterface != null) {
            // Le thread de l'ancienne interface s'interrompt seul : son read
            // échoue à la fermeture, et le garde de génération le fait quitter.
            try { oldInterface.close() } catch (_: Exception) {}
        }
        return true
    }

    private fun addRouteSafely(builder: Builder, address: String, prefix: Int) {
        try {
            builder.addRoute(address, prefix)
        } catch (e: Exception) {
            Log.w(TAG, "Route ignorée : $address/$prefix", e)
        }
    }

    private fun runPacketLoop(iface: ParcelFileDescriptor, gen: Int, cut: Boolean) {
        val inStream = FileInputStream(iface.fileDescriptor)
        val outStream = FileOutputStream(iface.fileDescriptor)
        val buffer = ByteArray(32767)

        // Each loop belongs to one interface generation; once the interface is re-established or
        // destroyed, the counter moves on and this loop exits instead of reading a descriptor it
        // no longer owns.
        while (running && generation.get() == gen) {
            try {
                val length = inStream.read(buffer)
                // A negative length means end of stream, so the loop stops.
                if (length < 0) break
                if (length == 0) continue
                // In cut mode every packet is read and discarded, so nothing routed into the
                // tunnel ever gets a reply.
                if (cut) continue // mode coupure : le trafic tombe dans le trou noir
                // Copy the packet because the next read reuses the same buffer while a pool thread
                // still handles this query.
                val packet = buffer.copyOf(length)
                val dnsOffset = extractUdpDnsPayloadOffset(packet) ?: continue
                val domain = DnsPacketParser.extractQueriedDomain(packet, dnsOffset) ?: continue
                // Answers run on the pool so a slow upstream server doesn't block reading further
                // packets.
                executor?.execute { answerDnsQuery(packet, dnsOffset, domain, outStream) }
            } catch (e: Exception) {
                // A read failure after a close or a generation change is expected and ends the
                // loop without logging.
                if (!running || generation.get() != gen) break
                Log.w(TAG, "Erreur dans la boucle de paquets", e)
                // The short pause keeps a persistent error from spinning the CPU; an interrupt
                // ends the loop.
                try { Thread.sleep(50) } catch (_: InterruptedException) { break }
            }
        }
    }

    /** Traite une requête DNS capturée : bloquer par NXDOMAIN ou transmettre en amont. */
    private fun answerDnsQuery(packet: ByteArray, dnsOffset: Int, domain: String, output: FileOutputStream) {
        try {
            if (DomainBlockList.shouldBlock(domain, domainCache)) {
                val response = DnsPacketParser.buildNxDomainResponse(packet, dnsOffset)
                writePacket(output, response)
            } else {
                forwardToUpstream(packet, dnsOffset, output)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Requête DNS non traitée : $domain", e)
        }
    }

    /** Retourne l'offset de la charge utile DNS si le paquet est un UDP IPv4 vers le port 53, sinon null. */
    private fun extractUdpDnsPayloadOffset(packet: ByteArray): Int? {
        // 28 bytes is the minimum IPv4 header (20) plus the UDP header (8).
        if (packet.size < 28) return null
        val version = (packet[0].toInt() shr 4) and 0x0F
        if (version != 4) return null
        // IHL is the low nibble counted in 32-bit words; 0x45 gives 5 * 4 = 20 bytes.
        val ipHeaderLength = (packet[0].toInt() and 0x0F) * 4
        // Requires at least 20 bytes past the IP header before reading the UDP ports.
        if (ipHeaderLength < 20 || packet.size < ipHeaderLength + 20) return null
        val protocol = packet[9].toInt() and 0xFF
        if (protocol != 17) return null
        // Destination port is big-endian at bytes 2 and 3 of the UDP header. With a 20-byte IP
        // header, that is bytes 22 and 23.
        val destinationPort = ((packet[ipHeaderLength + 2].toInt() and 0xFF) shl 8) or
            (packet[ipHeaderLength + 3].toInt() and 0xFF)
        if (destinationPort != 53) return null
        // Skip the 8-byte UDP header; with IHL 5 the DNS payload starts at 28.
        return ipHeaderLength + 8
    }

    /**
     * Transmet une requête non bloquée aux serveurs DNS amont, essayés à tour de
     * rôle, via un socket protégé (sinon les routes de la liste noire
     * renverraient la requête dans le VPN lui-même). Une requête par socket
     * frais ; la réponse est réencapsulée d'après le paquet d'origine.
     */
    private fun forwardToUpstream(packet: ByteArray, dnsOffset: Int, output: FileOutputStream) {
        val dnsQuery = packet.copyOfRange(dnsOffset, packet.size)
        val count = UPSTREAM_DNS.size
        val start = upstreamIndex
        for (attempt in 0 until count) {
            // Round robin starting at the last server that answered. With start = 2 and count = 3,
            // the order is 2, 0, 1.
            val index = (start + attempt) % count
            val socket = DatagramSocket()
            try {
                // Protect before sending. The upstream addresses are also routed into the tunnel,
                // so an unprotected query would loop back into this service.
                protect(socket)
                // 2 s per server; with three servers, a query that never gets an answer takes up
                // to 6 s and is then dropped.
                socket.soTimeout = 2000
                socket.send(
                    DatagramPacket(dnsQuery, dnsQuery.size, InetSocketAddress(UPSTREAM_DNS[index], 53))
                )
                val buffer = ByteArray(4096)
                val datagram = DatagramPacket(buffer, buffer.size)
                socket.receive(datagram)
                // Remember the server that answered so the next query tries it first.
                upstreamIndex = index
                // The reply is wrapped in IP/UDP headers derived from the original query packet.
                val response = DnsPacketParser.rebuildIpUdpPacket(packet, dnsOffset, buffer.copyOf(datagram.length))
                writePacket(output, response)
                return
            } catch (e: Exception) {
                Log.w(TAG, "DNS amont ${UPSTREAM_DNS[index]} sans réponse", e)
            } finally {
                socket.close()
            }
        }
    }

    /**
     * Every pool thread writes to the same TUN descriptor, so whole packets must not interleave.
     */
    private fun writePacket(output: FileOutputStream, bytes: ByteArray) {
        synchronized(writeLock) { output.write(bytes) }
    }

    private fun evaluateProtection() {
        // Reloads the domain list on every 10th tick, about every 30 s at a 3 s interval.
        if (++monitorTicks % DOMAIN_REFRESH_TICKS == 0) {
            domainCache = BlockedAppsRepository.getBlockedDomains(applicationContext)
        }
        val strictDns = ProtectionGuard.isStrictPrivateDns(applicationContext)
        // The interface is rebuilt only when the strict state and the current mode disagree. The
        // alert fires only if the switch succeeded.
        if (strictDns && !isCutMode) {
            Log.w(TAG, "DNS privé strict détecté : coupure d'internet")
            if (establishInterface(cut = true)) {
                ProtectionGuard.alertThrottled(
                    applicationContext,
                    reason = "private_dns",
                    body = "DNS privé activé, internet coupé"
                )
            }
        } else if (!strictDns && isCutMode) {
            Log.i(TAG, "DNS privé retiré : retour au filtre normal")
            establishInterface(cut = false)
        }
    }

    /**
     * Un autre VPN a pris la main, ou NOBET a été coupé manuellement dans les
     * réglages : on arrête la boucle et on alerte.
     */
    override fun onRevoke() {
        Log.w(TAG, "VPN révoqué (autre VPN actif ou coupure manuelle)")
        // Clearing running stops both the packet loop and the monitor chain.
        running = false
        isOurVpnRunning = false
        ProtectionGuard.alertThrottled(
            applicationContext,
            reason = "vpn_revoked",
            body = "VPN NOBET coupé ou remplacé par un VPN tiers"
        )
        super.onRevoke()
    }

    override fun onDestroy() {
        running = false
        isOurVpnRunning = false
        isCutMode = false
        // Removing the callbacks stops the monitor before the interface is torn down.
        handler.removeCallbacksAndMessages(null)
        // Le thread de lecture encore vivant s'arrête à la fermeture du
        // descripteur, et le garde de génération le fait quitter.
        generation.incrementAndGet()
        // Interrupts queued and running DNS answers.
        executor?.shutdownNow()
        try { vpnInterface?.close() } catch (_: Exception) {}
        vpnInterface = null
        try {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    companion object {
        // Adresse DNS virtuelle annoncée par l'interface en mode filtrage.
        private const val BLACKHOLE_DNS = "10.10.10.1"
        // Serveurs DNS amont pour les requêtes non bloquées ; la propriété système
        // nobet.upstreamDns (adresses séparées par des virgules) les remplace.
        private val UPSTREAM_DNS = System.getProperty("nobet.upstreamDns")?.split(",")
            ?: listOf("1.1.1.3", "185.228.168.168", "8.8.8.8")

        // DNS publics connus routés dans le tunnel en mode filtrage : leurs
        // requêtes DNS sont interceptées par NOBET, le reste de leur trafic
        // reste sans réponse.
        private val BLACKHOLE_V4 = listOf(
            // Cloudflare : filtrage (1.1.1.2), adulte (1.1.1.3) + secondaires
            "1.1.1.1" to 32, "1.0.0.1" to 32, "1.1.1.2" to 32, "1.0.0.2" to 32,
            "1.1.1.3" to 32, "1.0.0.3" to 32,
            "8.8.8.8" to 32, "8.8.4.4" to 32,
            "9.9.9.9" to 32, "9.9.9.10" to 32, "9.9.9.11" to 32,
            "149.112.112.112" to 32, "149.112.112.10" to 32, "149.112.112.11" to 32,
            // OpenDNS / Cisco : base (.222), FamilyShield adulte (.123),
            // secondaire (.220).
            "208.67.222.222" to 32, "208.67.220.220" to 32,
            "208.67.222.123" to 32, "208.67.220.123" to 32,
            "94.140.14.14" to 32, "94.140.15.15" to 32,
            "94.140.14.15" to 32, "94.140.15.16" to 32,
            "94.140.14.140" to 32, "94.140.14.141" to 32,
            "185.228.168.9" to 32, "185.228.169.9" to 32,
            "185.228.168.10" to 32, "185.228.169.11" to 32,
            "185.228.168.168" to 32, "185.228.169.168" to 32,
            "76.76.19.19" to 32, "76.223.122.150" to 32,
            "80.80.80.80" to 32, "80.80.81.81" to 32,
            "84.200.69.80" to 32, "84.200.70.40" to 32,
            "64.6.64.6" to 32, "64.6.65.6" to 32,
            "195.46.39.39" to 32, "195.46.39.40" to 32,
            "156.154.70.1" to 32, "156.154.71.1" to 32,
            "77.88.8.8" to 32, "77.88.8.1" to 32, "77.88.8.88" to 32, "77.88.8.2" to 32,
            "223.5.5.5" to 32, "223.6.6.6" to 32,
            "119.29.29.29" to 32, "114.114.114.114" to 32, "180.76.76.76" to 32,
            "168.95.1.1" to 32, "101.101.101.101" to 32,
            "4.2.2.1" to 32, "4.2.2.2" to 32,
            "8.26.56.26" to 32, "8.20.247.20" to 32,
            "45.90.28.0" to 24, "45.90.30.0" to 24,       // NextDNS IPv4
            "76.76.2.0" to 24, "76.76.10.0" to 24,        // Control D IPv4
            "193.110.81.0" to 24, "185.253.5.0" to 24     // DNS0
        )
        private val BLACKHOLE_V6 = listOf(
            "2606:4700:4700::1111", "2606:4700:4700::1001",
            "2606:4700:4700::1112", "2606:4700:4700::1002",
            "2606:4700:4700::1113", "2606:4700:4700::1003",
            "2001:4860:4860::8888", "2001:4860:4860::8844",
            "2620:fe::fe", "2620:fe::9", "2620:fe::10", "2620:fe::11",
            "2620:119:35::35", "2620:119:53::53",
            "2a10:50c0::ad1:ff", "2a10:50c0::ad2:ff"
        )

        private const val TAG = "BlockVpnService"
        private const val CHANNEL_ID = "nobet_protection"
        private const val NOTIFICATION_ID = 4201
        private const val MONITOR_INTERVAL_MS = 3_000L
        private const val DOMAIN_REFRESH_TICKS = 10 // ~30 s à 3 s d'intervalle

        /** Vrai tant que le VPN local tourne dans ce processus. */
        @Volatile var isOurVpnRunning: Boolean = false
            private set

        /** Vrai si la coupure d'internet (mode DNS privé strict) est active. */
        @Volatile var isCutMode: Boolean = false
            private set

        /** Démarre le service VPN ; un échec de démarrage est seulement journalisé. */
        fun start(context: Context) {
            try {
                val intent = Intent(context, BlockVpnService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Exception) {
                Log.w(TAG, "Démarrage du VPN impossible pour l'instant", e)
            }
        }
    }
}

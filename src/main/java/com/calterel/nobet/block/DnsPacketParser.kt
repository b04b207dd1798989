package com.calterel.nobet.block

/**
 * Parse et reconstruit des paquets DNS depuis un buffer IP+UDP brut.
 * Conçu pour un VPN TUN sans dépendance externe.
 */
object DnsPacketParser {

    /**
     * Extrait le nom de domaine demandé depuis un paquet IP+UDP brut.
     * @param packet  buffer brut lu depuis l'interface TUN
     * @param dnsPayloadOffset  offset du payload DNS (après IP+UDP headers)
     * @return nom de domaine "sub.example.com" ou null si le paquet n'est pas une requête DNS valide
     */
    fun extractQueriedDomain(packet: ByteArray, dnsPayloadOffset: Int): String? {
        // The DNS header is 12 bytes, and QNAME starts right after it.
        var offset = dnsPayloadOffset + 12  // skip DNS header
        return try {
            val labels = mutableListOf<String>()
            while (offset < packet.size) {
                val len = packet[offset].toInt() and 0xFF
                if (len == 0) break
                offset++
                if (offset + len > packet.size) return null
                labels.add(String(packet, offset, len, Charsets.US_ASCII))
                offset += len
            }
            // A root query (zero first byte) yields no labels, so it returns null.
            if (labels.isEmpty()) null else labels.joinToString(".")
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Construit une réponse NXDOMAIN pour bloquer un domaine.
     * Modifie les flags DNS et remplace le payload DNS avec le header modifié (NXDOMAIN rcode=3).
     *
     * @param packet  le paquet IP+UDP original lu depuis TUN
     * @param dnsPayloadOffset  offset du payload DNS
     * @return le paquet IP+UDP de réponse NXDOMAIN prêt à écrire dans TUN
     */
    fun buildNxDomainResponse(packet: ByteArray, dnsPayloadOffset: Int): ByteArray {
        // ID, QDCOUNT, NSCOUNT, ARCOUNT and the question section are kept from the query. Only the
        // flags and ANCOUNT change.
        val dnsPayload = packet.copyOfRange(dnsPayloadOffset, packet.size)

        // Flags: QR=1(réponse), RD=1, RA=1, RCODE=3(NXDOMAIN)
        // Byte 2: 1000 0001 = 0x81, Byte 3: 1000 0011 = 0x83
        dnsPayload[2] = 0x81.toByte()
        // 0x81 sets QR, opcode 0 and RD. 0x83 sets RA and RCODE 3.
        dnsPayload[3] = 0x83.toByte()
        // ANCOUNT = 0 (NXDOMAIN : pas de réponse)
        dnsPayload[6] = 0x00
        dnsPayload[7] = 0x00

        return rebuildIpUdpPacket(packet, dnsPayloadOffset, dnsPayload)
    }

    /**
     * Réécrit le paquet IP+UDP de réponse avec un nouveau payload DNS.
     * Échange les adresses et ports (dst→src, src→dst) + recalcule le checksum IP.
     */
    fun rebuildIpUdpPacket(
        originalPacket: ByteArray,
        dnsPayloadOffset: Int,
        newDnsPayload: ByteArray
    ): ByteArray {
        // IP header length (IHL en octets)
        val ipHeaderLen = (originalPacket[0].toInt() and 0x0F) * 4
        val udpHeaderLen = 8
        // For example, a 20-byte IP header, an 8-byte UDP header and a 40-byte payload give 68.
        val newTotalLen = ipHeaderLen + udpHeaderLen + newDnsPayload.size
        val result = ByteArray(newTotalLen)

        // Copier IP header original
        System.arraycopy(originalPacket, 0, result, 0, ipHeaderLen)
        // Mettre à jour Total Length
        result[2] = ((newTotalLen shr 8) and 0xFF).toByte()
        result[3] = (newTotalLen and 0xFF).toByte()

        // Échanger source et destination IP (offset 12 = src, 16 = dst)
        for (i in 0..3) {
            val tmp = result[12 + i]
            result[12 + i] = result[16 + i]
            result[16 + i] = tmp
        }
        // Recalcul checksum IP
        result[10] = 0; result[11] = 0
        val ipChecksum = computeIpChecksum(result, ipHeaderLen)
        result[10] = ((ipChecksum shr 8) and 0xFF).toByte()
        result[11] = (ipChecksum and 0xFF).toByte()

        // UDP header : échanger src et dst ports
        val origUdpOffset = ipHeaderLen
        // Ports are read from the original packet, so overwriting them in result is safe.
        val tmpPort = originalPacket.copyOfRange(origUdpOffset, origUdpOffset + 2)
        System.arraycopy(originalPacket.copyOfRange(origUdpOffset + 2, origUdpOffset + 4), 0, result, origUdpOffset, 2)
        System.arraycopy(tmpPort, 0, result, origUdpOffset + 2, 2)
        // UDP length
        val udpLen = 8 + newDnsPayload.size
        result[ipHeaderLen + 4] = ((udpLen shr 8) and 0xFF).toByte()
        result[ipHeaderLen + 5] = (udpLen and 0xFF).toByte()
        // UDP checksum = 0 (optionnel pour IPv4, accepté par la plupart des stacks)
        result[ipHeaderLen + 6] = 0
        result[ipHeaderLen + 7] = 0

        // Copier le nouveau payload DNS
        System.arraycopy(newDnsPayload, 0, result, ipHeaderLen + udpHeaderLen, newDnsPayload.size)

        return result
    }

    private fun computeIpChecksum(packet: ByteArray, ihl: Int): Int {
        var sum = 0
        var i = 0
        while (i < ihl) {
            // This sums 16-bit big-endian words. ihl is a multiple of 4, so i + 1 stays inside the
            // header.
            sum += ((packet[i].toInt() and 0xFF) shl 8) or (packet[i + 1].toInt() and 0xFF)
            i += 2
        }
        // Carries are folded back in for a ones' complement sum. For example, 0x1A2B3 becomes
        // 0xA2B3 + 1 = 0xA2B4.
        while (sum shr 16 != 0) sum = (sum and 0xFFFF) + (sum shr 16)
        return sum.inv() and 0xFFFF
    }
}

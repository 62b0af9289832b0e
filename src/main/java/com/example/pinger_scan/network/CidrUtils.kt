/*
 * Turns IPv4 CIDR text into its network form or into its list of host addresses. Both public calls
 * parse the text into a 32-bit address held in a Long plus a prefix, mask it down to the network
 * address, then print Longs back as dotted octets. Malformed text throws IllegalArgumentException.
 */
package com.example.pinger_scan.network

object CidrUtils {

    fun normalizeToNetworkCidr(cidr: String): String {
        val (ip, prefix) = parseCidr(cidr)
        val network = networkAddress(ip, prefix)
        return "${longToIp(network)}/$prefix"
    }

    fun hosts(cidr: String): List<String> {
        val (ip, prefix) = parseCidr(cidr)
        val network = networkAddress(ip, prefix)
        val broadcast = broadcastAddress(network, prefix)

        return when (prefix) {
            32 -> listOf(longToIp(network))
            31 -> listOf(longToIp(network), longToIp(network + 1))
            else -> ((network + 1) until broadcast).map { longToIp(it) }
        }
    }

    private fun parseCidr(cidr: String): Pair<Long, Int> {
        val parts = cidr.trim().split("/")
        require(parts.size == 2) { "CIDR должен быть вида 192.168.1.1/24" }

        val ip = parts[0].trim()
        val prefix = parts[1].trim().toIntOrNull()
            ?: throw IllegalArgumentException("Prefix должен быть числом от 0 до 32")

        require(prefix in 0..32) { "Prefix должен быть от 0 до 32" }

        return ipToLong(ip) to prefix
    }

    private fun ipToLong(ip: String): Long {
        val octets = ip.split('.')
        require(octets.size == 4) { "Неверный IPv4 адрес" }

        return octets.fold(0L) { acc, octet ->
            val value = octet.toLongOrNull()
                ?: throw IllegalArgumentException("Неверный IPv4 адрес")
            require(value in 0..255) { "Неверный IPv4 адрес" }
            (acc shl 8) or value
        }
    }

    private fun longToIp(value: Long): String {
        val b1 = (value shr 24) and 0xFF
        val b2 = (value shr 16) and 0xFF
        val b3 = (value shr 8) and 0xFF
        val b4 = value and 0xFF
        return "$b1.$b2.$b3.$b4"
    }

    private fun networkAddress(ipLong: Long, prefix: Int): Long {
        val mask = prefixToMask(prefix)
        return ipLong and mask
    }

    private fun broadcastAddress(network: Long, prefix: Int): Long {
        val mask = prefixToMask(prefix)
        // inv also sets the Long's upper 32 bits, so the AND keeps only the 32 host bits.
        val hostMask = mask.inv() and 0xFFFF_FFFFL
        return network or hostMask
    }

    private fun prefixToMask(prefix: Int): Long {
        if (prefix == 0) return 0L
        // For /24, all-ones shifts left by 8 and is trimmed to 32 bits, giving 0xFFFFFF00.
        return (0xFFFF_FFFFL shl (32 - prefix)) and 0xFFFF_FFFFL
    }
}

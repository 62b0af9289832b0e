package com.example.pinger_scan.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CidrUtilsTest {

    @Test
    fun normalizesAndListsHosts() {
        assertEquals("10.1.2.0/24", CidrUtils.normalizeToNetworkCidr(" 10.1.2.77/24 "))
        assertEquals("0.0.0.0/0", CidrUtils.normalizeToNetworkCidr("10.1.2.77/0"))
        assertEquals(listOf("10.1.2.77"), CidrUtils.hosts("10.1.2.77/32"))
        assertEquals(listOf("10.1.2.76", "10.1.2.77"), CidrUtils.hosts("10.1.2.77/31"))
        assertEquals(listOf("10.1.2.73", "10.1.2.74"), CidrUtils.hosts("10.1.2.75/30"))
    }

    @Test
    fun refusesMalformedInput() {
        mapOf(
            "10.0.0.1" to "CIDR должен быть вида 192.168.1.1/24",
            "10.0.0.1/x" to "Prefix должен быть числом от 0 до 32",
            "10.0.0.1/33" to "Prefix должен быть от 0 до 32",
            "300.1.1.1/24" to "Неверный IPv4 адрес",
            "10.0.1/24" to "Неверный IPv4 адрес",
            "10.0.a.1/24" to "Неверный IPv4 адрес",
        ).forEach { (cidr, message) ->
            val error = assertThrows(IllegalArgumentException::class.java) { CidrUtils.hosts(cidr) }
            assertEquals(cidr, message, error.message)
        }
    }
}

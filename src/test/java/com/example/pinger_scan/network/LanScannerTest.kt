package com.example.pinger_scan.network

import com.example.pinger_scan.data.ScanResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class LanScannerTest {

    private val scanner = LanScanner()

    @Test
    fun broadcastHasNoLiveHostAndEveryStepIsLogged() = runBlocking {
        val logs = mutableListOf<String>()
        val result = scanner.scanBlock("127.255.255.255/32", onLog = { logs += it })
        assertEquals(ScanResult("127.255.255.255/32", false, null, emptyList()), result)
        assertEquals(
            listOf(
                "Старт сканирования блока: 127.255.255.255/32",
                "Всего адресов для проверки: 1",
                "Проверяю 127.255.255.255",
                "127.255.255.255 -> нет ответа",
                "Сканирование завершено. Живые адреса не найдены.",
            ),
            logs,
        )
    }

    @Test
    fun stopsAfterFirstGroupWithLiveHostOnlyWhenAsked() = runBlocking {
        val first = scanner.scanBlock("127.0.0.0/29", parallelism = 2)
        assertEquals(ScanResult("127.0.0.0/29", true, "127.0.0.1", listOf("127.0.0.1", "127.0.0.2")), first)
        val all = scanner.scanBlock("127.0.0.0/29", parallelism = 2, stopOnFirstSuccess = false)
        assertEquals((1..6).map { "127.0.0.$it" }, all.aliveHosts)
    }

    @Test
    fun refusesParallelismBelowOneBeforeAnyProbe() {
        val logs = mutableListOf<String>()
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { scanner.scanBlock("127.0.0.1/32", parallelism = 0, onLog = { logs += it }) }
        }
        assertTrue(logs.isEmpty())
    }

    @Test
    fun ioExceptionCountsAsNoAnswer() = runBlocking {
        // "[" starts an IPv6 literal that is never closed: getByName throws without a lookup.
        assertFalse(scanner.isHostAlive("[::1"))
    }
}

package com.example.pinger_scan

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScannerScreenTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun scan(cidr: String, card: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(cidr)
        rule.onNodeWithText("Сканировать").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText(card).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun opensOnEmptyScreen() {
        rule.onNodeWithText("Сканер подсети").assertIsDisplayed()
        rule.onNodeWithText("Сканировать").assertIsNotEnabled()
        rule.onNodeWithText("Готово").assertIsDisplayed()
        rule.onNodeWithText("Логи пока пусты").assertIsDisplayed()
    }

    @Test
    fun scanShowsResult() {
        scan("127.255.255.254/31", "Результат")
        rule.onNodeWithText("Блок: 127.255.255.254/31").assertIsDisplayed()
        rule.onNodeWithText("Статус: блок рабочий").assertIsDisplayed()
        rule.onNodeWithText("Первый живой IP: 127.255.255.254").assertIsDisplayed()
        rule.onNodeWithText("Найдено живых адресов: 1").assertIsDisplayed()
        rule.onNodeWithText("127.255.255.255 -> нет ответа").assertExists()
    }

    @Test
    fun wrongCidrShowsErrorUntilGoodScan() {
        scan("10.0.0.1", "Ошибка")
        rule.onNodeWithText("CIDR должен быть вида 192.168.1.1/24").assertIsDisplayed()
        scan("127.0.0.1/32", "Результат")
        rule.onNodeWithText("Ошибка").assertDoesNotExist()
    }

    @Test
    fun clearEmptiesConsole() {
        scan("127.0.0.1/32", "Результат")
        rule.onNodeWithText("Логи пока пусты").assertDoesNotExist()
        rule.onNodeWithText("Очистить").performClick()
        rule.onNodeWithText("Логи пока пусты").assertIsDisplayed()
    }
}

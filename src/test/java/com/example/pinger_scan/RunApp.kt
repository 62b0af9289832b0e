package com.example.pinger_scan

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start here, with Robolectric as its host: `mvn -q test -Dtest=RunApp -Dcidr=127.0.0.0/29`.
 * Opens MainActivity, types the CIDR, presses "Сканировать", waits for the result or the error
 * card and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        rule.onNode(hasSetTextAction()).performTextInput(System.getProperty("cidr", "127.0.0.0/29"))
        rule.onNodeWithText("Сканировать").performClick()
        rule.waitUntil(600_000) {
            listOf("Результат", "Ошибка").any { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        }
        printTexts(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("[${it.text}]") }
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.children.forEach(::printTexts)
    }
}

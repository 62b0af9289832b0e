/*
 * Renders a subnet scanner screen whose state all comes from ScannerViewModel. The CIDR field,
 * scan button, outcome card and log console read the view model's properties, and send edits, scan
 * requests and log clearing back through its method references. Each recomposition reads
 * cidrInput, isScanning, result, errorMessage and logs once and passes them down, so the private
 * cards take plain values and hold no view-model reference. The outcome area shows an error before
 * a result, and an idle hint when neither is set. LogConsole keeps its own scroll state and
 * follows the log to its newest line.
 */
package com.example.pinger_scan.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.example.pinger_scan.data.ScanResult
import com.example.pinger_scan.ui.viewmodel.ScannerViewModel

@Composable
fun ScannerScreen(
    viewModel: ScannerViewModel,
    modifier: Modifier = Modifier,
) {
    // These are snapshots of view-model state for this composition pass, and the child composables
    // below get these values rather than the view model.
    val cidrInput = viewModel.cidrInput
    val isScanning = viewModel.isScanning
    val result = viewModel.result
    val errorMessage = viewModel.errorMessage
    val logs = viewModel.logs

    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "Сканер подсети",
            style = MaterialTheme.typography.headlineSmall,
        )

        Text(
            text = "Введи подсеть в формате CIDR, например: 192.168.1.1/24",
            style = MaterialTheme.typography.bodyMedium,
        )

        // Each keystroke goes to onCidrChange, and the field then shows whatever cidrInput holds,
        // so the view model decides the displayed text.
        OutlinedTextField(
            value = cidrInput,
            onValueChange = viewModel::onCidrChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("CIDR") },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Ascii,
            ),
            singleLine = true,
        )

        Button(
            onClick = viewModel::scan,
            modifier = Modifier.fillMaxWidth(),
            enabled = !isScanning && cidrInput.isNotBlank(),
        ) {
            if (isScanning) {
                CircularProgressIndicator(strokeWidth = 2.dp)
                Spacer(modifier = Modifier.height(8.dp))
                Text("Сканирование...")
            } else {
                Text("Сканировать")
            }
        }

        when {
            // Branch order matters: errorMessage is checked first, so if both an error and a
            // result are set, only the error card is shown.
            errorMessage != null -> {
                InfoCard(
                    title = "Ошибка",
                    body = errorMessage,
                )
            }
            result != null -> {
                ResultCard(result = result)
            }
            else -> {
                InfoCard(
                    title = "Готово",
                    body = "Нажми кнопку, чтобы проверить всю подсеть.",
                )
            }
        }

        LogConsole(
            logs = logs,
            onClear = viewModel::clearLogs,
        )
    }
}

@Composable
private fun ResultCard(result: ScanResult) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = "Результат",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )

            Text("Блок: ${result.cidr}")
            Text(
                text = if (result.isActive) {
                    "Статус: блок рабочий"
                } else {
                    "Статус: живые адреса не найдены"
                },
                fontWeight = FontWeight.Medium,
            )

            // The line is left out entirely when firstAliveIp is null.
            result.firstAliveIp?.let {
                Text("Первый живой IP: $it")
            }

            if (result.aliveHosts.isNotEmpty()) {
                Text("Найдено живых адресов: ${result.aliveHosts.size}")

                // Caps the list at 20 lines; with 25 alive hosts this prints 20 bullets, and the
                // check below adds a line saying 5 more remain.
                result.aliveHosts.take(20).forEach { ip ->
                    Text("• $ip")
                }

                if (result.aliveHosts.size > 20) {
                    Text("... и ещё ${result.aliveHosts.size - 20}")
                }
            }
        }
    }
}

@Composable
private fun InfoCard(
    title: String,
    body: String,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
            Text(body)
        }
    }
}

@Composable
private fun LogConsole(
    logs: List<String>,
    onClear: () -> Unit,
) {
    // Remembered across recompositions so the scroll position survives while logs change; it
    // exists even while the empty placeholder is shown.
    val listState = rememberLazyListState()

    // Keep the newest log line in view
    LaunchedEffect(logs.size) {
        // This guard is needed because after clearing, lastIndex is -1, which is not a valid
        // scroll target.
        if (logs.isNotEmpty()) {
            listState.animateScrollToItem(logs.lastIndex)
        }
    }

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "Консоль",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                TextButton(onClick = onClear) {
                    Text("Очистить")
                }
            }

            if (logs.isEmpty()) {
                Text("Логи пока пусты")
            } else {
                // The fixed 220dp height keeps the console a constant size, so long logs scroll
                // inside it rather than stretching the card.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The index is unused and no key is given, so items are identified by
                    // position.
                    itemsIndexed(logs) { _, item ->
                        Text(item)
                    }
                }
            }
        }
    }
}

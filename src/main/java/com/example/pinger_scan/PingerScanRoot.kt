package com.example.pinger_scan

import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.pinger_scan.ui.screen.ScannerScreen
import com.example.pinger_scan.ui.viewmodel.ScannerViewModel

/** The app's content: the scanner screen in the Material theme, clear of the system bars. */
@Composable
fun PingerScanRoot() {
    MaterialTheme {
        ScannerScreen(
            viewModel = viewModel<ScannerViewModel>(),
            modifier = Modifier.safeDrawingPadding(),
        )
    }
}

package com.example.pinger_scan.ui.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.pinger_scan.data.ScanResult
import com.example.pinger_scan.network.LanScanner
import kotlinx.coroutines.launch

/**
 * Holds the scanner screen's state as Compose state and runs the scans in viewModelScope.
 */
class ScannerViewModel : ViewModel() {

    private val scanner = LanScanner()

    var cidrInput by mutableStateOf("")
        private set
    var isScanning by mutableStateOf(false)
        private set
    var result by mutableStateOf<ScanResult?>(null)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set
    val logs = mutableStateListOf<String>()

    fun onCidrChange(value: String) {
        cidrInput = value
    }

    fun scan() {
        errorMessage = null
        result = null
        isScanning = true
        viewModelScope.launch {
            try {
                result = scanner.scanBlock(cidrInput, onLog = { logs += it })
            } catch (e: IllegalArgumentException) {
                errorMessage = e.message
            } finally {
                isScanning = false
            }
        }
    }

    fun clearLogs() {
        logs.clear()
    }
}

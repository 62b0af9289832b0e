/*
 * Starts the app by drawing edge to edge and giving the whole window to the PingerScanRoot
 * composable as its content.
 */
package com.example.pinger_scan

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            PingerScanRoot()
        }
    }
}

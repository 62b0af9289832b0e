/*
 * Bundles a CIDR string, an activity flag, an optional first address and a host list.
 */
package com.example.pinger_scan.data

data class ScanResult(
    val cidr: String,
    val isActive: Boolean,
    val firstAliveIp: String?,
    val aliveHosts: List<String>
)

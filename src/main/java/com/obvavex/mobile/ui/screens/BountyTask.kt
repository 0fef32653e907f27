package com.obvavex.mobile.ui.screens

/**
 * Minimum and maximum are plain strings, so nothing here checks their format or order.
 */
private data class BountyTask(
    val title: String,
    val host: String,
    val minimum: String,
    val maximum: String,
    val requirement: String,
)

package com.obvavex.mobile.ui.screens

/**
 * Payout and maxPayout are plain strings, so nothing here checks their format or order. The id
 * keys the task in a lazy list and defaults to the title, so titles must stay distinct.
 */
internal data class BountyTask(
    val title: String,
    val url: String,
    val payout: String,
    val maxPayout: String,
    val requirement: String,
    val id: String = title,
)

/*
 * One activity event: only id, type and title are required, and every other field is nullable,
 * defaulting to null when absent.
 */
package com.obvavex.mobile.network

data class ActivityEventDto(
    val id: String,
    val type: String,
    val title: String,
    val amount: Double? = null,
    val amountUSD: Double? = null,
    val currency: String? = null,
    val network: String? = null,
    val sourceCurrency: String? = null,
    val sourceUserId: String? = null,
    val sourceUserName: String? = null,
    val sourceUserEmail: String? = null,
    val status: String? = null,
    val createdAt: String? = null
)

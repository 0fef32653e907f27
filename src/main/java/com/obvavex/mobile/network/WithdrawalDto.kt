/*
 * Describes one withdrawal; only id is required, while other fields default to zero, empty strings
 * or null.
 */
package com.obvavex.mobile.network

data class WithdrawalDto(
    val id: String,
    val amountUSD: Double = 0.0,
    val payoutSymbol: String = "",
    val payoutNetwork: String = "",
    val address: String = "",
    val tag: String? = null,
    val status: String = "",
    val txHash: String? = null,
    val createdAt: String? = null
)

package com.obvavex.mobile.network

/**
 * Result of a claim, holding a success flag, a USD amount or an error, all nullable.
 */
data class ClaimResponseDto(
    val success: Boolean? = null,
    val amountUSD: Double? = null,
    val error: String? = null,
)

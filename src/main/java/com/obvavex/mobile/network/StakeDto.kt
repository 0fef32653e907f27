/*
 * Describes one stake: id must be supplied, and every other field defaults to 0.0 or null.
 */
package com.obvavex.mobile.network

data class StakeDto(
    val id: String,
    val amountUSD: Double = 0.0,
    val status: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val plan: StakePlanDto? = null,
    val sourceCurrency: StakeSourceCurrencyDto? = null
)

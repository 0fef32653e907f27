package com.obvavex.mobile.network

/**
 * Wraps the balances list, the totals and staked USD per currency key, each defaulting to empty.
 */
data class BalancesResponseDto(
    val balances: List<BalanceDto> = emptyList(),
    val totals: TotalsDto = TotalsDto(),
    val stakedByCurrencyUSD: Map<String, Double> = emptyMap(),
)

/*
 * Holds one currency's balance amounts and their USD values; every numeric field defaults to 0.0,
 * while id and currency must be supplied.
 */
package com.obvavex.mobile.network

data class BalanceDto(
    val id: String,
    val available: Double = 0.0,
    val staked: Double = 0.0,
    val rewards: Double = 0.0,
    val availableUSD: Double = 0.0,
    val stakedUSD: Double = 0.0,
    val rewardsUSD: Double = 0.0,
    val totalUSD: Double = 0.0,
    val price: Double = 0.0,
    val currency: CurrencyDto,
)

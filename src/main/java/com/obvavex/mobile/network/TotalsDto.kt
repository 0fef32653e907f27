/*
 * Holds four USD amounts that default to 0.0; totalUSD is stored as given, not computed from the
 * others.
 */
package com.obvavex.mobile.network

data class TotalsDto(
    val availableUSD: Double = 0.0,
    val stakedUSD: Double = 0.0,
    val rewardsUSD: Double = 0.0,
    val totalUSD: Double = 0.0
)

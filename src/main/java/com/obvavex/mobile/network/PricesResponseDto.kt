/*
 * Holds a price map that defaults to empty, plus an optional single symbol and priceUSD.
 */
package com.obvavex.mobile.network

data class PricesResponseDto(
    val prices: Map<String, Double> = emptyMap(),
    val symbol: String? = null,
    val priceUSD: Double? = null,
)

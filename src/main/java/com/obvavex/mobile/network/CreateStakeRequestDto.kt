/*
 * Holds the stake inputs, where only amountUSD is optional and defaults to null.
 */
package com.obvavex.mobile.network

data class CreateStakeRequestDto(
    val planCode: String,
    val amountUSD: Double? = null,
    val fromCurrencyId: String,
    val amountUnits: Double,
)

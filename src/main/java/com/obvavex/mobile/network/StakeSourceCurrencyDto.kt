/*
 * Describes a stake's source currency by id, symbol and network, each defaulting to null.
 */
package com.obvavex.mobile.network

data class StakeSourceCurrencyDto(
    val id: String? = null,
    val symbol: String? = null,
    val network: String? = null
)

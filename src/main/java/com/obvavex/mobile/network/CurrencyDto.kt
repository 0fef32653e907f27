/*
 * One currency: id, symbol, name and network are required; icon and isActive are nullable.
 */
package com.obvavex.mobile.network

data class CurrencyDto(
    val id: String,
    val symbol: String,
    val name: String,
    val network: String,
    val icon: String? = null,
    val isActive: Boolean? = null,
)

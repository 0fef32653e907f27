/*
 * Holds a currency list that defaults to empty when constructed without one.
 */
package com.obvavex.mobile.network

data class CurrenciesResponseDto(
    val currencies: List<CurrencyDto> = emptyList(),
)

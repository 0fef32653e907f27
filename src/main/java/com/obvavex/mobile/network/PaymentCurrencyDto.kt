/*
 * Payment currency where, unlike CurrencyDto, every field is nullable.
 */
package com.obvavex.mobile.network

data class PaymentCurrencyDto(
    val id: String? = null,
    val symbol: String? = null,
    val name: String? = null,
    val network: String? = null,
)

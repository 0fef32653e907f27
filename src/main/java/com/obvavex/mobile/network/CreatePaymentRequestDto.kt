/*
 * Holds the payment inputs, with currency and amount required and planCode optional.
 */
package com.obvavex.mobile.network

data class CreatePaymentRequestDto(
    val currencyId: String,
    val amount: Double,
    val planCode: String? = null,
)

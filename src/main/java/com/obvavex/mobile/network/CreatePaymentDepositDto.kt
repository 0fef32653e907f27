/*
 * Holds a payment deposit: only id is required, and every other field defaults to null when
 * absent.
 */
package com.obvavex.mobile.network

data class CreatePaymentDepositDto(
    val id: String,
    val orderId: String? = null,
    val amount: Double? = null,
    val currency: PaymentCurrencyDto? = null,
    val paymentUrl: String? = null,
    val address: String? = null,
    val tag: String? = null,
    val status: String? = null,
    val createdAt: String? = null,
)

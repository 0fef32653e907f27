/*
 * Holds a payment result, where the success flag, error text and deposit are all nullable.
 */
package com.obvavex.mobile.network

data class CreatePaymentResponseDto(
    val success: Boolean? = null,
    val error: String? = null,
    val deposit: CreatePaymentDepositDto? = null,
)

/*
 * Fields sent to create a withdrawal; the tag defaults to null.
 */
package com.obvavex.mobile.network

data class WithdrawalCreateRequestDto(
    val amountUSD: Double,
    val payoutSymbol: String,
    val payoutNetwork: String,
    val address: String,
    val tag: String? = null
)

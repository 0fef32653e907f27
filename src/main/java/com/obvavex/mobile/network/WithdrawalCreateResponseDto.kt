/*
 * Outcome of creating a withdrawal; every field is nullable, defaulting to null.
 */
package com.obvavex.mobile.network

data class WithdrawalCreateResponseDto(
    val success: Boolean? = null,
    val request: WithdrawalDto? = null,
    val error: String? = null
)

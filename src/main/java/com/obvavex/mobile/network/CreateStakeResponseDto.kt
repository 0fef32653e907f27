/*
 * Reply to creating a stake; every field is nullable and defaults to null.
 */
package com.obvavex.mobile.network

data class CreateStakeResponseDto(
    val success: Boolean? = null,
    val stake: StakeDto? = null,
    val bonusUSD: Double? = null,
    val error: String? = null,
)

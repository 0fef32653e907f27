/*
 * Wraps the list of stakes from getActiveStakes, which defaults to an empty list rather than null.
 */
package com.obvavex.mobile.network

data class StakesResponseDto(
    val stakes: List<StakeDto> = emptyList()
)

/*
 * Wraps a list of withdrawals, defaulting to an empty list.
 */
package com.obvavex.mobile.network

data class WithdrawalsResponseDto(val withdrawals: List<WithdrawalDto> = emptyList())

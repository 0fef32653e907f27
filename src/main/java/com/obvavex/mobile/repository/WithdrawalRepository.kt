/*
 * Declares the withdrawal data source: a suspend load that returns WithdrawalData and a suspend
 * call that creates a withdrawal, each answer wrapped in ApiResult.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.WithdrawalCreateRequestDto
import com.obvavex.mobile.network.WithdrawalCreateResponseDto

interface WithdrawalRepository {
    /** Loads balances, currencies, prices and withdrawal history. */
    suspend fun loadWithdrawalData(): ApiResult<WithdrawalData>

    suspend fun createWithdrawal(request: WithdrawalCreateRequestDto): ApiResult<WithdrawalCreateResponseDto>
}

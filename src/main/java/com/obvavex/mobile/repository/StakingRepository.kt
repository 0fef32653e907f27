/*
 * Declares the staking data source: one suspend call loads a StakingData snapshot, and two others
 * send a stake request and a wallet payment request, each answer wrapped in ApiResult.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.CreatePaymentRequestDto
import com.obvavex.mobile.network.CreatePaymentResponseDto
import com.obvavex.mobile.network.CreateStakeRequestDto
import com.obvavex.mobile.network.CreateStakeResponseDto

interface StakingRepository {
    /** Loads balances, currencies, prices and stakes. */
    suspend fun loadStakingData(): ApiResult<StakingData>

    suspend fun createStake(request: CreateStakeRequestDto): ApiResult<CreateStakeResponseDto>

    suspend fun createWalletPayment(request: CreatePaymentRequestDto): ApiResult<CreatePaymentResponseDto>
}

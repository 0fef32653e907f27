/*
 * Loads the data a staking screen needs and submits stakes and wallet payments through the API
 * service. Every call goes through the inherited execute, which returns an ApiResult.
 * loadStakingData awaits four requests one after another. It then folds their results into one
 * StakingData, or returns the first failure.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.CreatePaymentRequestDto
import com.obvavex.mobile.network.CreatePaymentResponseDto
import com.obvavex.mobile.network.CreateStakeRequestDto
import com.obvavex.mobile.network.CreateStakeResponseDto
import com.obvavex.mobile.network.ObvavexApiService

class DefaultStakingRepository(
    private val apiService: ObvavexApiService
) : BaseRepository(), StakingRepository {
    override suspend fun loadStakingData(): ApiResult<StakingData> {
        // All four requests are awaited in turn before any result is checked, so an early failure
        // still sends the later requests.
        val balancesResult = execute { apiService.getBalances() }
        val currenciesResult = execute { apiService.getCurrencies() }
        val pricesResult = execute { apiService.getPrices() }
        val stakesResult = execute { apiService.getActiveStakes() }

        // The first failed result, in request order, is returned as is.
        val balances = when (balancesResult) {
            is ApiResult.Success -> balancesResult.data.balances
            is ApiResult.Error -> return balancesResult
            ApiResult.Unauthorized -> return ApiResult.Unauthorized
        }
        val currencies = when (currenciesResult) {
            is ApiResult.Success -> currenciesResult.data.currencies
            is ApiResult.Error -> return currenciesResult
            ApiResult.Unauthorized -> return ApiResult.Unauthorized
        }
        // Example: if currencies is Unauthorized and prices is an Error, Unauthorized is returned,
        // because currencies is checked first.
        val prices = when (pricesResult) {
            is ApiResult.Success -> pricesResult.data.prices
            is ApiResult.Error -> return pricesResult
            ApiResult.Unauthorized -> return ApiResult.Unauthorized
        }
        val stakes = when (stakesResult) {
            is ApiResult.Success -> stakesResult.data.stakes
            is ApiResult.Error -> return stakesResult
            ApiResult.Unauthorized -> return ApiResult.Unauthorized
        }

        // This line is reached only when all four results were Success.
        return ApiResult.Success(
            StakingData(
                balances = balances,
                currencies = currencies,
                prices = prices,
                stakes = stakes
            )
        )
    }

    /**
     * The execute result is passed back unchanged, and no loaded staking data is refreshed here.
     */
    override suspend fun createStake(request: CreateStakeRequestDto): ApiResult<CreateStakeResponseDto> {
        return execute { apiService.createStake(request) }
    }

    override suspend fun createWalletPayment(request: CreatePaymentRequestDto): ApiResult<CreatePaymentResponseDto> {
        return execute { apiService.createPayment(request) }
    }
}

/*
 * Gathers balances, currencies, prices and withdrawals into one WithdrawalData result and forwards
 * new withdrawal requests to the API service; each call goes through the inherited execute
 * wrapper, which yields an ApiResult.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.ObvavexApiService
import com.obvavex.mobile.network.WithdrawalCreateRequestDto
import com.obvavex.mobile.network.WithdrawalCreateResponseDto

class DefaultWithdrawalRepository(
    private val apiService: ObvavexApiService,
) : BaseRepository(), WithdrawalRepository {

    override suspend fun loadWithdrawalData(): ApiResult<WithdrawalData> {
        // All four requests run in turn, and later ones are still made after an earlier one has
        // failed.
        val balancesResult = execute { apiService.getBalances() }
        val currenciesResult = execute { apiService.getCurrencies() }
        val pricesResult = execute { apiService.getPrices() }
        val withdrawalsResult = execute { apiService.getWithdrawals() }

        // The first non-success in the order balances, currencies, prices, withdrawals wins: if
        // currencies is an Error and prices is Unauthorized, the currencies Error is returned.
        return when (balancesResult) {
            is ApiResult.Success -> when (currenciesResult) {
                is ApiResult.Success -> when (pricesResult) {
                    is ApiResult.Success -> when (withdrawalsResult) {
                        is ApiResult.Success -> {
                            ApiResult.Success(
                                WithdrawalData(
                                    balancesResult.data.balances,
                                    currenciesResult.data.currencies,
                                    pricesResult.data.prices,
                                    withdrawalsResult.data.withdrawals,
                                ),
                            )
                        }

                        is ApiResult.Error -> withdrawalsResult
                        // Unauthorized has no payload, so it passes through under the combined
                        // result type.
                        ApiResult.Unauthorized -> ApiResult.Unauthorized
                    }

                    is ApiResult.Error -> pricesResult
                    ApiResult.Unauthorized -> ApiResult.Unauthorized
                }

                is ApiResult.Error -> currenciesResult
                ApiResult.Unauthorized -> ApiResult.Unauthorized
            }

            is ApiResult.Error -> balancesResult
            ApiResult.Unauthorized -> ApiResult.Unauthorized
        }
    }

    /**
     * The single result is returned unchanged, whether success or failure.
     */
    override suspend fun createWithdrawal(request: WithdrawalCreateRequestDto): ApiResult<WithdrawalCreateResponseDto> =
        execute { apiService.createWithdrawal(request) }
}

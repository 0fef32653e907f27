/*
 * Assembles dashboard data from three API responses and sends reward claims. Each network call
 * goes through the inherited execute, which yields an ApiResult that the methods either combine or
 * return directly. Requests inside loadDashboardData run one after another in this suspending
 * call.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.ClaimResponseDto
import com.obvavex.mobile.network.ObvavexApiService

class DefaultDashboardRepository(
    private val apiService: ObvavexApiService
) : BaseRepository(), DashboardRepository {

    /**
     * All three requests run in sequence even when an earlier one has already failed. The first
     * non-success in the order balances, prices, referral decides the result. For example, a
     * prices Error together with a referral Unauthorized returns the prices Error.
     */
    override suspend fun loadDashboardData(): ApiResult<DashboardData> {
        val balances = execute { apiService.getBalances() }
        val prices = execute { apiService.getPrices() }
        val referral = execute { apiService.getReferralSummary() }

        return when (balances) {
            is ApiResult.Success -> when (prices) {
                is ApiResult.Success -> when (referral) {
                    is ApiResult.Success -> ApiResult.Success(
                        DashboardData(
                            balances = balances.data,
                            prices = prices.data.prices,
                            referralSummary = referral.data
                        )
                    )

                    is ApiResult.Error -> referral
                    ApiResult.Unauthorized -> ApiResult.Unauthorized
                }

                is ApiResult.Error -> prices
                ApiResult.Unauthorized -> ApiResult.Unauthorized
            }

            is ApiResult.Error -> balances
            ApiResult.Unauthorized -> ApiResult.Unauthorized
        }
    }

    override suspend fun claimRewards(stakeId: String?): ApiResult<ClaimResponseDto> {
        // isNullOrBlank treats null, "" and "   " alike, so each of them sends an empty map and
        // the stakeId key is left out rather than sent blank.
        val body = if (!stakeId.isNullOrBlank()) {
            mapOf("stakeId" to stakeId)
        } else {
            emptyMap()
        }

        return execute {
            apiService.claimRewards(body)
        }
    }
}

/*
 * Loads referral data through the inherited execute. It returns either the summary alone or the
 * summary merged with the referral tree into a single ReferralData. When both are needed, the two
 * requests are made one after the other.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.ReferralSummaryDto
import com.obvavex.mobile.network.ObvavexApiService

class DefaultReferralRepository(
    private val apiService: ObvavexApiService
) : BaseRepository(), ReferralRepository {

    override suspend fun loadSummary(): ApiResult<ReferralSummaryDto> {
        return execute {
            apiService.getReferralSummary()
        }
    }

    /**
     * Both requests always run. Success needs both to succeed, and a failed summary outranks
     * whatever the tree returned. So a summary Error is returned even when the tree came back
     * Unauthorized.
     */
    override suspend fun loadSummaryAndTree(): ApiResult<ReferralData> {
        val summary = execute { apiService.getReferralSummary() }
        val tree = execute { apiService.getReferralTree() }

        return when (summary) {
            is ApiResult.Success -> {
                when (tree) {
                    is ApiResult.Success -> {
                        ApiResult.Success(
                            ReferralData(
                                summary = summary.data,
                                tree = tree.data
                            )
                        )
                    }

                    is ApiResult.Error -> tree
                    ApiResult.Unauthorized -> ApiResult.Unauthorized
                }
            }

            is ApiResult.Error -> summary
            ApiResult.Unauthorized -> ApiResult.Unauthorized
        }
    }
}

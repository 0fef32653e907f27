/*
 * Declares loading of combined dashboard data and claiming rewards with an optional stake id.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.ClaimResponseDto

interface DashboardRepository {
    suspend fun loadDashboardData(): ApiResult<DashboardData>
    suspend fun claimRewards(stakeId: String? = null): ApiResult<ClaimResponseDto>
}

package com.obvavex.mobile.repository

import com.obvavex.mobile.network.BalancesResponseDto
import com.obvavex.mobile.network.ReferralSummaryDto

/** Aggregated dashboard payload. */
data class DashboardData(
    val balances: BalancesResponseDto,
    val prices: Map<String, Double>,
    val referralSummary: ReferralSummaryDto,
)

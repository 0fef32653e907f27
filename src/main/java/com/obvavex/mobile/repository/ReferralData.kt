/*
 * Pairs a referral summary with its tree as one loaded result.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.ReferralSummaryDto
import com.obvavex.mobile.network.ReferralTreeResponseDto

data class ReferralData(
    val summary: ReferralSummaryDto,
    val tree: ReferralTreeResponseDto,
)

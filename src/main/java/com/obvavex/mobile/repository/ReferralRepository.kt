/*
 * Declares loading of the referral summary alone or together with its tree.
 */
package com.obvavex.mobile.repository

import com.obvavex.mobile.network.ReferralSummaryDto

interface ReferralRepository {
    suspend fun loadSummary(): ApiResult<ReferralSummaryDto>

    suspend fun loadSummaryAndTree(): ApiResult<ReferralData>
}

/*
 * Wraps a list of tree nodes with a downline total and untyped levels data, each with a default.
 */
package com.obvavex.mobile.network

data class ReferralTreeResponseDto(
    val referrals: List<ReferralTreeNodeDto> = emptyList(),
    val totalDownlines: Int = 0,
    val levels: Any? = null,
)

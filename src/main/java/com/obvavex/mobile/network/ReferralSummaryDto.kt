/*
 * Carries one referral summary: code and link, partner counts, a status and two USD amounts.
 */
package com.obvavex.mobile.network

/**
 * Every field has a default, so no argument is required; status defaults to an empty string, not
 * null.
 */
data class ReferralSummaryDto(
    val referralCode: String? = null,
    val link: String? = null,
    val totalPartners: Int = 0,
    val totalStructure: Int = 0,
    val totalDirectPartners: Int = 0,
    val activePartners: Int = 0,
    val activeDirectPartners: Int = 0,
    val status: String = "",
    val turnoverUSD: Double = 0.0,
    val personalActiveUSD: Double = 0.0,
)

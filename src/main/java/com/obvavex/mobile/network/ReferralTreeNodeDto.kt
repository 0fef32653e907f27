/*
 * Describes one referral tree node, linking to its parent through parentId and carrying activity,
 * stake and turnover figures.
 */
package com.obvavex.mobile.network

/**
 * Only id is required; every other field defaults to null, zero or false.
 */
data class ReferralTreeNodeDto(
    val id: String,
    val email: String? = null,
    val name: String? = null,
    val createdAt: String? = null,
    val level: Int = 0,
    val parentId: String? = null,
    val parentIsRoot: Boolean = false,
    val parentEmail: String? = null,
    val parentName: String? = null,
    val active: Boolean = false,
    val activeStakesCount: Int = 0,
    val activeStakedUSD: Double = 0.0,
    val directCount: Int = 0,
    val structureTurnoverUSD: Double = 0.0,
    val totalPartners: Int = 0,
)

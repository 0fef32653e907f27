/*
 * Describes a stake's plan; every field is nullable and defaults to null.
 */
package com.obvavex.mobile.network

data class StakePlanDto(
    val id: String? = null,
    val name: String? = null,
    val lockDays: Int? = null,
    val type: String? = null
)

/*
 * Result type of setup2Fa; every field, including error, is nullable and defaults to null.
 */
package com.obvavex.mobile.network

data class TwoFaSetupResponse(
    val enabled: Boolean? = null,
    val secret: String? = null,
    val otpauth: String? = null,
    val error: String? = null
)

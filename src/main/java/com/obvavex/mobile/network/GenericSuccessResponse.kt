/*
 * Generic reply with an optional success flag, message and error text.
 */
package com.obvavex.mobile.network

data class GenericSuccessResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val error: String? = null,
)

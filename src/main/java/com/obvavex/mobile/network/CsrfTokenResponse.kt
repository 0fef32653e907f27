/*
 * Carries a CSRF token reply, with the token nullable and defaulting to null.
 */
package com.obvavex.mobile.network

data class CsrfTokenResponse(
    val csrfToken: String? = null,
)

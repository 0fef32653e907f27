package com.obvavex.mobile.network

/**
 * Carries a new email address together with its confirmation for submission.
 */
data class ChangeEmailRequest(
    val newEmail: String,
    val confirmEmail: String,
)

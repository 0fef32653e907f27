package com.obvavex.mobile.network

/**
 * Carries the current password and its replacement for a change request.
 */
data class ChangePasswordRequest(
    val oldPassword: String,
    val newPassword: String,
)

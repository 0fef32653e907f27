/*
 * Wraps an optional session user, which stays null when not supplied.
 */
package com.obvavex.mobile.network

data class SessionDto(
    val user: SessionUserDto? = null,
)

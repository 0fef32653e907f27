/*
 * Holds a session user's id, email, name and image, all nullable and null by default.
 */
package com.obvavex.mobile.network

data class SessionUserDto(
    val id: String? = null,
    val email: String? = null,
    val name: String? = null,
    val image: String? = null,
)

/*
 * Request body that carries the avatar image as one string.
 */
package com.obvavex.mobile.network

data class AvatarUpdateRequest(
    val image: String
)

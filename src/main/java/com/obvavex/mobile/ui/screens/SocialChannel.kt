/*
 * Groups a social channel's title, handle, description and url as plain, unchecked strings.
 */
package com.obvavex.mobile.ui.screens

internal data class SocialChannel(
    val title: String,
    val handle: String,
    val description: String,
    val url: String,
)

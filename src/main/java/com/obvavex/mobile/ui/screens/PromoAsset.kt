/*
 * Holds a promo item's title, description and path as plain, unchecked strings.
 */
package com.obvavex.mobile.ui.screens

internal data class PromoAsset(
    val title: String,
    val description: String,
    val path: String,
)

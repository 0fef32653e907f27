package com.obvavex.mobile.ui.screens

/**
 * Private to this file, so no other file can build or read one.
 */
private data class PromoAsset(
    val title: String,
    val description: String,
    val path: String,
)

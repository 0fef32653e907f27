package com.obvavex.mobile

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private to this file, so only code here can use it.
 */
private data class BottomDestination(
    val route: String,
    val label: String,
    val icon: ImageVector
)

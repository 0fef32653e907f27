package com.obvavex.mobile.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/**
 * Size is a TextUnit, so it is in text units (sp or em), not dp.
 */
private data class ClaimBurstIcon(
    val x: Float,
    val y: Float,
    val delayMs: Int,
    val color: Color,
    val size: TextUnit,
)

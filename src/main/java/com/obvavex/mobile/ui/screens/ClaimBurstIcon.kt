package com.obvavex.mobile.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/**
 * x and y are the final offset in dp from the centre. delayMs is how long the token waits after a
 * burst starts. Size is a TextUnit, so it is in text units (sp or em), not dp.
 */
internal data class ClaimBurstIcon(
    val x: Float,
    val y: Float,
    val delayMs: Int,
    val color: Color,
    val size: TextUnit,
)

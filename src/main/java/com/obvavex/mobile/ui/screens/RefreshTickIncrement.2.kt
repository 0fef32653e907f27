package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState

/**
 * Each call adds one; Compose readers of this state recompose after the write.
 */
internal class RefreshTickIncrement(private val refreshTick: MutableIntState) : () -> Unit {
    override fun invoke() {
        refreshTick.intValue = refreshTick.intValue + 1
    }
}

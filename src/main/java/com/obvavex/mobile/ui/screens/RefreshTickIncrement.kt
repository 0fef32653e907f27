package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState

class RefreshTickIncrement(
    private val refreshTick: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // Each call changes the counter's value, so composables reading this state recompose.
        refreshTick.intValue++
    }
}

/*
 * Callback that adds one to the shared refreshTick counter per call.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState

class RefreshTickIncrement(
    private val refreshTick: MutableIntState
) : () -> Unit {
    override fun invoke() {
        refreshTick.intValue++
    }
}

package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState

/**
 * Adds one to the tick; past Int.MAX_VALUE it wraps to Int.MIN_VALUE.
 */
private class RefreshTickIncrement(
    private val refreshTickState: MutableIntState,
) : Function0<Unit> {
    override fun invoke() {
        setRefreshTick(
            refreshTickState,
            refreshTick(refreshTickState) + 1,
        )
    }
}

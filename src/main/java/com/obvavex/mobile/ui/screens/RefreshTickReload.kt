/*
 * Increments the shared refresh tick by one, the same bump a successful withdrawal submission
 * performs.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState

internal class RefreshTickReload(
    private val refreshTickState: MutableIntState,
) : Function0<Unit> {
    override fun invoke() {
        refreshTickState.intValue = refreshTickState.intValue + 1
    }
}

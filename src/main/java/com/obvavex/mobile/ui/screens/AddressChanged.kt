/*
 * Callback that copies each edited wallet address string into the shared Compose state.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class AddressChanged(
    private val addressState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        addressState.value = value
    }
}

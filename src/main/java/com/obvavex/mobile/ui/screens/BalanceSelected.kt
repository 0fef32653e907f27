/*
 * Turns a picked label into its balance id through balanceOptions.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class BalanceSelected(
    private val balanceOptions: Map<String, String>,
    private val selectedBalanceId: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(label: String) {
                            // An unknown label stores an empty id, which submitStake rejects as
                            // blank.
                            selectedBalanceId.value = balanceOptions[label].orEmpty()
                        }
}

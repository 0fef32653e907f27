/*
 * Writes each raw text edit into amountUnits unchanged, and submitStake parses and validates it
 * later.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class AmountUnitsChanged(private val amountUnits: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
                    amountUnits.value = it
                }
}

/*
 * Stores the raw amount text as typed; SubmitWithdrawalAction parses and validates it on submit.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class AmountUsdChanged(
    private val amountUsdState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        amountUsdState.value = value
    }
}

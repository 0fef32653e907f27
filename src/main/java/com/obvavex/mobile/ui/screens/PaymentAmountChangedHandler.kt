/*
 * Copies each edit into the amount state unchanged; parsing waits for invoice creation.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class PaymentAmountChangedHandler(
    private val paymentAmount: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        paymentAmount.value = value
    }
}

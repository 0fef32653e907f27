/*
 * Maps a chosen currency label to its id; an unknown label sets an empty id, which
 * createPaymentInvoice rejects.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class CurrencySelectedHandler(
    private val currencyOptions: Map<String, String>,
    private val paymentCurrencyId: MutableState<String>
) : (String) -> Unit {
    override fun invoke(label: String) {
        paymentCurrencyId.value = currencyOptions[label].orEmpty()
    }
}

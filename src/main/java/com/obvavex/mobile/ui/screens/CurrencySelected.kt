/*
 * Turns a selected display label into its currency key through the map; an unknown label stores an
 * empty key, which submit then rejects.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

internal class CurrencySelected(
    private val currencyMap: Map<String, String>,
    private val selectedCurrencyKeyState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(label: String) {
        selectedCurrencyKeyState.value = currencyMap[label].orEmpty()
    }
}

/*
 * Wraps invoice creation as a no-argument callback: each invoke launches createPaymentInvoice in
 * the given scope with the states captured at construction, so a caller gets a plain click handler
 * while the request runs asynchronously.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

import com.obvavex.mobile.repository.StakingRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CreatePaymentInvoiceAction(
    private val scope: CoroutineScope,
    private val repository: StakingRepository,
    private val paymentCurrencyId: MutableState<String>,
    private val infoMessage: MutableState<String?>,
    private val paymentAmount: MutableState<String>,
    private val selectedPlanCode: MutableState<String>,
    private val paymentUrl: MutableState<String?>,
    private val paymentAddress: MutableState<String?>
) : () -> Unit {
    /**
     * Returns right after launching; repeated calls start separate coroutines that may overlap and
     * write the same states.
     */
    override fun invoke() {
        scope.launch {
            createPaymentInvoice(
                repository = repository,
                paymentCurrencyId = paymentCurrencyId,
                infoMessage = infoMessage,
                paymentAmount = paymentAmount,
                selectedPlanCode = selectedPlanCode,
                paymentUrl = paymentUrl,
                paymentAddress = paymentAddress
            )
        }
    }
}

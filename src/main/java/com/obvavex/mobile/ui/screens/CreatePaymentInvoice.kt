/*
 * Checks the payment form held in shared Compose states, sends a create-payment request through
 * the repository, and writes the result back into those states for the screen to show.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableState

import com.obvavex.mobile.network.CreatePaymentRequestDto
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.StakingRepository

@Suppress("LongParameterList")
internal suspend fun createPaymentInvoice(
    repository: StakingRepository,
    paymentCurrencyId: MutableState<String>,
    infoMessage: MutableState<String?>,
    paymentAmount: MutableState<String>,
    selectedPlanCode: MutableState<String>,
    paymentUrl: MutableState<String?>,
    paymentAddress: MutableState<String?>
) {
    if (paymentCurrencyId.value.isBlank()) {
        infoMessage.value = "Select payment currency"
        return
    }
    val amount = paymentAmount.value.toDoubleOrNull()
    if (amount == null || amount <= 0.0) {
        infoMessage.value = "Enter a valid payment amount"
        return
    }
    val request = CreatePaymentRequestDto(
        currencyId = paymentCurrencyId.value,
        amount = amount,
        planCode = selectedPlanCode.value
    )
    when (val result = repository.createWalletPayment(request)) {
        is ApiResult.Success -> {
            paymentUrl.value = result.data.deposit?.paymentUrl
            paymentAddress.value = result.data.deposit?.address
            // A server error text in a successful result replaces the success message; url and
            // address become null when deposit is missing.
            infoMessage.value = result.data.error ?: "Payment invoice created"
        }
        is ApiResult.Error -> infoMessage.value = result.message
        is ApiResult.Unauthorized -> infoMessage.value = "Session expired. Please login again."
    }
}

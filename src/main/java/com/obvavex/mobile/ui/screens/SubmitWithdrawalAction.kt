/*
 * Validates the withdrawal form held in Compose state and, if it passes, sends a create request
 * through the repository inside a coroutine launched on the supplied scope. Each outcome, whether
 * a validation failure or a repository result, ends as text in the info message state. Only a
 * successful call increments the refresh tick, the same state RefreshTickReload bumps.
 */
package com.obvavex.mobile.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.obvavex.mobile.network.WithdrawalCreateRequestDto
import com.obvavex.mobile.repository.ApiResult
import com.obvavex.mobile.repository.WithdrawalRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SubmitWithdrawalAction(
    private val scope: CoroutineScope,
    private val repository: WithdrawalRepository,
    private val amountUsdState: MutableState<String>,
    private val infoMessageState: MutableState<String?>,
    private val addressState: MutableState<String>,
    private val selectedCurrencyKeyState: MutableState<String>,
    private val tagState: MutableState<String>,
    private val refreshTickState: MutableIntState,
) : Function0<Unit> {
    override fun invoke(): Unit {
        scope.launch {
            // Non-numeric or empty text gives null, and "0" or "-5" fail the sign check, so none
            // of these reach the network.
            val amount = amountUsdState.value.toDoubleOrNull()
            if (amount == null || amount <= 0.0) {
                infoMessageState.value = "Enter a valid amount"
                return@launch
            }
            if (addressState.value.isBlank()) {
                infoMessageState.value = "Wallet address is required"
                return@launch
            }

            // The key is "SYMBOL|NETWORK", split at the first '|'; without a separator both parts are empty.
            val currencyKey = selectedCurrencyKeyState.value
            val currencySymbol = currencyKey.substringBefore('|', "")
            // For "a|b|c" the symbol is "a" and the network is "b|c".
            val currencyNetwork = currencyKey.substringAfter('|', "")
            if (currencySymbol.isBlank() || currencyNetwork.isBlank()) {
                infoMessageState.value = "Select payout currency"
                return@launch
            }

            // A blank tag is sent as null rather than as an empty or whitespace string.
            val request =
                WithdrawalCreateRequestDto(
                    amount,
                    currencySymbol,
                    currencyNetwork,
                    addressState.value,
                    tagState.value.ifBlank { null },
                )

            when (val result = repository.createWithdrawal(request)) {
                is ApiResult.Success -> {
                    // A success response can still carry an error text, which is shown in place of
                    // the confirmation, yet the tick is incremented either way.
                    infoMessageState.value = result.data.error ?: "Withdrawal request submitted"
                    refreshTickState.intValue = refreshTickState.intValue + 1
                }
                is ApiResult.Error -> {
                    infoMessageState.value = result.message
                }
                is ApiResult.Unauthorized -> {
                    // This branch only sets a message; no logout or navigation happens here.
                    infoMessageState.value = "Session expired. Please login again."
                }
            }
        }
    }
}
